package app.runtime;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.component.Component;
import app.component.ComponentSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds classes through the meta-data of a service's manifest entry: each name is a class, its
 * value the type that class provides.
 */
public class ComponentDiscovery {

    public Context context;
    public Class<? extends Service> service;

    public ComponentDiscovery(Context context, Class<? extends Service> service) {
        this.context = context;
        this.service = service;
    }

    /**
     * Creates, through its no-arg constructor, each listed class that provides the given type. For
     * ComponentSource the result holds the components of all sources instead of the sources.
     * Without the service entry or its meta-data the result is empty.
     */
    public <T> List<T> discover(Class<?> type) {
        List<Object> result = new ArrayList<>();
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, service), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metaData == null) {
            return (List<T>) result;
        }
        for (String name : metaData.keySet()) {
            if (!type.getName().equals(metaData.get(name))) {
                continue;
            }
            Object instance;
            try {
                instance = Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + name, e);
            }
            if (type == ComponentSource.class) {
                List<Component> components = ((ComponentSource) instance).getComponents();
                result.addAll(components);
            } else {
                result.add(instance);
            }
        }
        return (List<T>) result;
    }
}
