package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ResultUploadInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import app.net.ResultParser;
import http.RequestParams;
import support.Reply;
import support.ReplacementServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

/** A file goes up through BaseApi.upload as a form with the common params. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filesAreUploadedAndServedBack() throws Exception {
        // The first content starts with byte 0x89 and holds zero bytes, so the round trip also
        // covers bytes outside plain text; the second is UTF-8 text.
        byte[] first = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
        byte[] second = "second answer image".getBytes("UTF-8");
        String firstUrl = upload(first);
        String secondUrl = upload(second);
        // The two URLs must differ, so each download can only match its own upload.
        assertNotEquals(firstUrl, secondUrl);
        assertArrayEquals(first, download(firstUrl));
        assertArrayEquals(second, download(secondUrl));
    }

    private String upload(byte[] content) throws Exception {
        File file = File.createTempFile("answer", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        final Reply<ResultUploadInfo> reply = new Reply<ResultUploadInfo>();
        // The anonymous subclass lets the test call addCommonParamsForm and upload on a BaseApi
        // from here.
        new BaseApi() {
            void send(File image) {
                RequestParams params = addCommonParamsForm(new RequestParams());
                params.put("token", "student1");
                params.put("file", image);
                upload("answer.image.upload", params, new ResultParser<ResultUploadInfo>(context, reply, new ResultUploadInfo()));
            }
        }.send(file);
        return reply.await().result.url;
    }

    private byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", replacement.server.port()))).getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) >= 0; ) {
            bytes.write(b);
        }
        return bytes.toByteArray();
    }
}
