/*
 * Sends HTTP requests over HttpURLConnection and hands back the response as a stream, a string, a
 * parsed XML document, a bitmap or a file. Each request goes through fetch, which re-encodes the
 * query string and passes the URL to getStream. getStream sets the headers, then sends a GET or a
 * POST, and isMultipart decides whether the POST body is multipart or plain key=value pairs.
 * AsyncGetRequest runs several GETs in the background and passes their bodies to a callback.
 */
package com.fenrofen.utils.stream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.utils.stream.entity.HttpPost;
import com.fenrofen.utils.stream.entity.HttpPostData;
import com.fenrofen.utils.task.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Net
{
    public final static String _BOUNDARY = "*4a4142454c4c414e*";
    public final static String _ENDLINE = "\r\n";

    /**
     * Fetches the XML stream from the given url, decodes it using UTF-8 encoding
     * and parses it with the given handler.
     *
     * @param pUrl
     *            the url to get the xml stream
     * @param handler
     *            the handler to parse the XML
     *
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public static void parseXmlFromUrl(String pUrl, DefaultHandler handler) throws IOException, SAXException,
    ParserConfigurationException
    {
        // Null parameters and content make this a GET. The finally block closes the stream even
        // when parsing throws.
        InputStream inputStream = fetch(pUrl, null, null);

        // The bytes are decoded as UTF-8 whatever the document declares, and setEncoding gives the
        // parser the same charset.
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        InputSource inputSource = new InputSource(reader);
        inputSource.setEncoding("UTF-8");

        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        // Do not resolve external entities
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // parse blocks until the whole document has been streamed through the handler's callbacks.
        xr.setContentHandler(handler);
        try
        {
            xr.parse(inputSource);
        } finally
        {
            inputStream.close();
        }
    }

    /**
     * Encode the url params
     *
     * @param url
     * @return
     */
    public static String encodeUrlParams(String url)
    {
        String encoded;
        // A URL with no '?' gives one part and is returned unchanged below.
        String[] urlParts = url.split("\\?");

        if (urlParts.length >= 2)
        {
            encoded = urlParts[0] + "?";
            // Only the part before the query gets these two replacements, each the UTF-8 percent
            // form of the letter.
            encoded = encoded.replace("ñ", "%C3%B1");
            encoded = encoded.replace("Ñ", "%C3%91");

            String[] fields = urlParts[1].split("&");
            String[] valueParts;
            String value;

            for (int i = 0; i < fields.length; i++)
            {
                // Split at the first '=' only, so a value may hold '=' (padded base64)
                valueParts = fields[i].split("=", 2);
                try
                {
                    // Encode the field value
                    if (valueParts.length > 1)
                        value = URLEncoder.encode(URLDecoder.decode(valueParts[1], "UTF-8"), "UTF-8");
                    else
                        // Make sure that an empty value is not null
                        value = "";

                    // Example: "h?a=x y&b=&c" gives "h?a=x+y&b=&c=". A value is decoded before it
                    // is encoded, so "%20" comes out as "+" and not "%2520". The '&' goes after
                    // every field but the last.
                    encoded += valueParts[0] + '=' + value + (i != fields.length - 1 ? '&' : "");
                } catch (UnsupportedEncodingException e)
                {
                    // The field is skipped
                }
            }
            return encoded;
        }

        return url;
    }

    @SuppressWarnings("unchecked")
    public static String get(String pUrl) throws IOException
    {
        return get(pUrl, null);
    }

    public static String get(String pUrl, SortedMap<String, String> pParameters) throws IOException
    {
        return IO.readString(fetch(pUrl, pParameters, null));
    }

    public static String post(String pUrl, SortedMap<String, String> pParameters, Map<String, Object> pContent)
            throws IOException, IllegalArgumentException
    {
        // Content is required here because fetch would send a GET without it.
        if (pContent == null || pContent.isEmpty())
            throw new IllegalArgumentException("a POST should have request properties");

        return IO.readString(fetch(pUrl, pParameters, pContent));
    }

    public static InputStream fetch(String pUrl, SortedMap<String, String> pParameters, Map<String, Object> pContent)
            throws IOException
    {
        // The multipart check is made here so that getStream can pick the body format before it
        // writes anything.
        return getStream(new URL(encodeUrlParams(pUrl)), pParameters, pContent, isMultipart(pContent));
    }

    private static InputStream getStream(URL pUrl, SortedMap<String, String> pParameters, Map<String, Object> pContent,
            boolean pIsMultipart) throws IOException
    {
        // This sets a system-wide property, so it affects every connection in the process on those
        // older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        {
            System.setProperty("http.keepAlive", "false");
        }

        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) pUrl.openConnection();

            // The connect timeout is 15 seconds, and no read timeout is set.
            conn.setConnectTimeout(15000);

            // Set the request headers
            if (pParameters != null)
                for (String key : pParameters.keySet())
                {
                    // The map entries become request headers, not query parameters, and they are
                    // set in the map's sorted key order.
                    conn.setRequestProperty(key, pParameters.get(key));
                }

            if (pContent != null && !pContent.isEmpty())
            {
                // Non-empty content always makes the request a POST, and anything else makes it a
                // GET.
                conn.setRequestMethod("POST");

                // Set out to write to server
                conn.setDoOutput(true);

                DataOutputStream wr;

                if (pIsMultipart)
                {
                    // The closing delimiter written after the parts uses this same boundary.
                    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + _BOUNDARY);
                    conn.setRequestProperty("Cache-Control", "no-cache");

                    wr = new DataOutputStream(conn.getOutputStream());
                    Object obj;

                    for (String key : pContent.keySet())
                    {
                        obj = pContent.get(key);

                        if (obj instanceof HttpPost)
                        {
                            ((HttpPost) obj).write(wr);
                        }
                        else
                        {
                            // Any value that is not an HttpPost must be a String here, or the cast
                            // throws ClassCastException.
                            new HttpPostData(key, (String) obj).write(wr);
                        }
                    }
                    wr.writeBytes("--" + _BOUNDARY + "--" + _ENDLINE);
                }
                else
                {
                    wr = new DataOutputStream(conn.getOutputStream());

                    // Write the post values
                    Iterator<String> it = pContent.keySet().iterator();
                    String key;
                    while (it.hasNext())
                    {
                        key = it.next();
                        // Example: {a=1, b=2} writes "a=1&b=2" in the map's iteration order.
                        // Values go through toString and are written without URL encoding.
                        wr.writeBytes(String.format("%s=%s", key, pContent.get(key)));

                        // Add & if no last element
                        if (it.hasNext())
                            wr.write('&');
                    }
                }

                // The body is flushed and closed before the response is read from the connection.
                wr.flush();
                wr.close();
            }
            else
            {
                conn.setRequestMethod("GET");
            }

            // Callers in this class close the returned stream when they are done, as
            // parseXmlFromUrl and getBitmapFromUrl do.
            return new IO.FlushedInputStream(conn);
        } catch (IOException e)
        {
            // Disconnect on error
            if (conn != null)
                conn.disconnect();

            Log.e("Net.getStream", "", e);

            // The connection has already been dropped when the same exception is rethrown, so
            // callers still see the failure.
            throw e;
        }
    }

    /**
     * Determine if the given parameters have any HttpPost
     *
     * @param pContent
     * @return
     */
    private static boolean isMultipart(Map<String, Object> pContent)
    {
        // Null content means no body, so the request is a GET.
        if (pContent == null)
            return false;

        for (Object value : pContent.values())
        {
            // A single HttpPost value is enough to make the whole body multipart.
            if (value instanceof HttpPost)
                return true;
        }

        return false;
    }

    //////////////////////
    // Images Utilities //
    //////////////////////
    public static Bitmap getBitmapFromUrl(String imageUrl)
    {
        return getBitmapFromUrl(null, imageUrl);
    }

    public static Bitmap getBitmapFromUrl(File path, String imageUrl)
    {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageUrl))
        {
            try
            {
                // The file name is the absolute value of the URL's hash code, so -12345 gives
                // "12345". The same URL always maps to the same file name, but two URLs with equal
                // hashes share a file.
                String fileName = String.valueOf(Math.abs(imageUrl.hashCode()));
                if (path != null)
                {

                    File file = new File(path, fileName);

                    // getFileFromUrl logs IOExceptions and does not rethrow them, so decodeFile
                    // may then read an older file or none at all, and it returns null when it
                    // cannot decode.
                    getFileFromUrl(file, imageUrl);

                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                else
                {
                    InputStream in = fetch(imageUrl, null, null);
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally
                    {
                        in.close();
                    }
                }
            } catch (Exception e)
            {
                // A failure of any kind is only logged, and the method returns a null bitmap.
                Log.e("getBitmap", e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
            }
        }

        return bitmap;
    }

    public static void getFileFromUrl(File path, String url)
    {
        try
        {
            BufferedInputStream is = new BufferedInputStream(fetch(url, null, null));

            // An IOException from fetching or writing is logged here and not passed to the caller.
            IO.write(is, path);
        } catch (IOException e)
        {
            Log.e("saveToDisk", e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
        }
    }


    //////////////////////////
    // INNER CLASSES - HELP //
    //////////////////////////
    public static class AsyncGetRequest
        extends AsyncTask<String, Void, String[]>
    {
        ////////////////
        // PROPERTIES //
        ////////////////
        @SuppressWarnings("javadoc")
        private OnRequestResult mOnRequestResult;


        /////////////
        // METHODS //
        /////////////
        public AsyncGetRequest()
        {
        }

        @SuppressWarnings("javadoc")
        public AsyncGetRequest(OnRequestResult callback)
        {
            mOnRequestResult = callback;
        }

        @Override
        protected String[] doInBackground(String... params)
        {
            // Calling with no URLs throws IllegalArgumentException from the background method.
            if (params.length == 0)
                throw new IllegalArgumentException("Url cannot be empty");

            // ret[i] holds the body for params[i], and an entry stays null when its request throws
            // IOException.
            String[] ret = new String[params.length];

            for (int i = 0; i < params.length; ++i)
            {
                try
                {
                    ret[i] = Net.get(params[i]);
                } catch (IOException e)
                {
                    Log.w("AsyncGetRequest", "There was an error fetching url");
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(String[] result)
        {
            // With no listener the results are dropped.
            if (mOnRequestResult != null)
                mOnRequestResult.onRequestResult(result);
        }

        /**
         * @param listener the listener to set
         */
        public void setOnRequestResult(OnRequestResult listener)
        {
            // This replaces any callback given to the constructor, and it has to be set before the
            // task completes to receive the result.
            mOnRequestResult = listener;
        }


        //////////////////////////
        // INNER CLASSES - HELP //
        //////////////////////////
        public interface OnRequestResult
        {
            /**
             * Method to get the result from the async request
             *
             * @param result the response of each requested url, null where the request failed
             */
            void onRequestResult(String[] result);
        }

    }// end class AsyncGetRequest
}// end class Net
