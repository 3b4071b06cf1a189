/*
 * Downloads an image over HTTP with a fresh client on each call and decodes it into a Bitmap,
 * returning null when any step fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class BitmapLoader {
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL aURL = new URL(url);

            URI uri = aURL.toURI() ;
            HttpUriRequest request = new HttpGet(uri);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = null;
            response = httpClient.execute(request);

            HttpEntity entity = response.getEntity() ;
            // Buffering reads the whole response body into memory before decoding, so the decoder
            // works on complete bytes rather than on a live network stream.
            BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity) ;
            InputStream imageStream = httpEntity.getContent();

            bitmap = BitmapFactory.decodeStream(imageStream);
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BitmapUtils", "getImageFromWeb()--->Exception : " + e.getMessage());

        }
        return bitmap;
    }

}
