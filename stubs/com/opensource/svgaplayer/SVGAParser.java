/* Stand-in for the SVGA player (not served here): reads an .svga file from a URL or the assets on a worker thread, decodes its movie header (2.x: zlib protobuf; 1.x: zip with movie.spec, and its first image) into an SVGAVideoEntity and reports onComplete / onError on the main thread. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "svga-parser");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Downloads and decodes the file at url. */
    public void parse(final URL url, final ParseCompletion callback) {
        // Each call fetches the URL again here; the SVGA player keeps downloaded files in a cache.
        WORKER.execute(() -> {
            try (InputStream in = url.openStream()) {
                complete(decode(readAll(in)), callback);
            } catch (IOException | RuntimeException e) {
                fail(callback);
            }
        });
    }

    /** Decodes the file of that name in the app's assets. */
    public void parse(final String assetsName, final ParseCompletion callback) {
        WORKER.execute(() -> {
            try (InputStream in = context.getAssets().open(assetsName)) {
                complete(decode(readAll(in)), callback);
            } catch (IOException | RuntimeException e) {
                fail(callback);
            }
        });
    }

    private void complete(SVGAVideoEntity entity, ParseCompletion callback) {
        mainHandler.post(() -> callback.onComplete(entity));
    }

    private void fail(ParseCompletion callback) {
        mainHandler.post(callback::onError);
    }

    // ---------------------------------------------------------------- decoding

    static SVGAVideoEntity decode(byte[] bytes) throws IOException {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            Map<String, byte[]> files = new HashMap<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    files.put(entry.getName(), readAll(zip));
                }
            }
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                if (file.getKey().endsWith("movie.binary")) return fromProto(file.getValue());
                if (file.getKey().endsWith("movie.spec")) return fromSpec(new String(file.getValue(), StandardCharsets.UTF_8), files);
            }
            throw new IOException("no movie.binary or movie.spec in the archive");
        }
        return fromProto(inflate(bytes));
    }

    /** A 1.x movie; its first image (a png beside movie.spec) is kept as the picture to show. */
    private static SVGAVideoEntity fromSpec(String json, Map<String, byte[]> files) throws IOException {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject movie = root.getJSONObject("movie");
            JSONObject viewBox = movie.optJSONObject("viewBox");
            double width = viewBox == null ? 0 : viewBox.optDouble("width", 0);
            double height = viewBox == null ? 0 : viewBox.optDouble("height", 0);
            SVGAVideoEntity entity = new SVGAVideoEntity(width, height, movie.optInt("fps", 20), movie.optInt("frames", 0));
            JSONObject images = root.optJSONObject("images");
            byte[] png = images == null || images.length() == 0 ? null : files.get(images.getString(images.keys().next()) + ".png");
            entity.image = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
            return entity;
        } catch (JSONException e) {
            throw new IOException("bad movie.spec", e);
        }
    }

    /** MovieEntity { string version = 1; MovieParams params = 2; ... }, MovieParams { float viewBoxWidth = 1; float viewBoxHeight = 2; int32 fps = 3; int32 frames = 4; }. */
    private static SVGAVideoEntity fromProto(byte[] data) throws IOException {
        // Only the movie params are read here; the SVGA player also decodes the movie's images and
        // sprites, so nothing can be drawn from this entity.
        ProtoReader movie = new ProtoReader(data, 0, data.length);
        while (movie.hasMore()) {
            int key = (int) movie.varint();
            if (key >>> 3 == 2 && (key & 7) == 2) {
                int length = (int) movie.varint();
                ProtoReader params = new ProtoReader(data, movie.pos, movie.pos + length);
                float width = 0;
                float height = 0;
                int fps = 20;
                int frames = 0;
                while (params.hasMore()) {
                    int paramKey = (int) params.varint();
                    switch (paramKey >>> 3) {
                        case 1: width = Float.intBitsToFloat(params.fixed32()); break;
                        case 2: height = Float.intBitsToFloat(params.fixed32()); break;
                        case 3: fps = (int) params.varint(); break;
                        case 4: frames = (int) params.varint(); break;
                        default: params.skip(paramKey & 7);
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
            movie.skip(key & 7);
        }
        throw new IOException("no movie params");
    }

    private static byte[] inflate(byte[] bytes) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("truncated svga data");
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException("not an svga file", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final class ProtoReader {
        final byte[] data;
        int pos;
        final int end;

        ProtoReader(byte[] data, int pos, int end) throws IOException {
            if (end > data.length || pos > end) throw new IOException("bad protobuf length");
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) throw new IOException("truncated protobuf");
                byte b = data[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return result;
            }
            throw new IOException("bad varint");
        }

        int fixed32() throws IOException {
            if (pos + 4 > end) throw new IOException("truncated protobuf");
            int v = (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16 | (data[pos + 3] & 0xFF) << 24;
            pos += 4;
            return v;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2:
                    int length = (int) varint();
                    pos += length;
                    break;
                case 5: pos += 4; break;
                default: throw new IOException("bad wire type " + wireType);
            }
            if (pos > end) throw new IOException("truncated protobuf");
        }
    }
}
