/*
 * Wraps a ResponseBody so that each read of its data reports a percentage to a ProgressListener.
 * Length and type come from the wrapped body.
 */
package app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包含下载进度计算的ResponseBody
 * 自定义ResponseBody，构造函数中传入真实的ResponseBody和自定义的监控下载进度的接口
 */
public class ProgressResponseBody extends ResponseBody {
    public ResponseBody responseBody;
    public ProgressListener listener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    /**
     * 最关键的方法，在这里进行下载进度的监控，主要原理的想通过自定义Source，来监控下载数据的进度
     *
     * @param source 下载源
     */
    public final Source wrapSource(Source source) {
       // Every read adds to a running byte count and reports bytesRead * 100 / contentLength when
       // the length is known. For example, 512 of 2048 bytes gives 25.
       return new ForwardingSource(source) {
           public long bytesRead = 0;
           @Override
           public long read(Buffer sink, long byteCount) throws IOException {
               long read = super.read(sink, byteCount);

               // At the end of the stream read returns -1, which is not added to the count and
               // triggers no report.
               bytesRead += read != -1 ? read : 0;
               // When the length is unknown or zero, no progress is reported. Integer division
               // truncates, so 2047 of 2048 bytes gives 99 and 100 only comes once every byte is
               // read. The same percentage can be reported on several reads.
               if (listener !=null && read!= -1 && responseBody.contentLength() > 0){
                   listener.onProgress((int) (bytesRead * 100 / responseBody.contentLength()));
               }
               return read;
           }
       };

    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is created once and reused, so every caller reads the same stream and
        // the byte count keeps growing instead of restarting at 0.
        if (bufferedSource==null){
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }
}
