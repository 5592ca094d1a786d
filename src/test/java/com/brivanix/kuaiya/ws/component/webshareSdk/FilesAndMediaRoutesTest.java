/*
 * Checks the storage, file, image, audio, video and app routes from start to finish against a
 * WebShareServer on loopback. setUp starts the server and registers DeviceMediaProvider under the
 * MediaStore authority, so media queries made through the app's resolver reach Robolectric's fake
 * store. Each test seeds data in one of three ways: files under WebShareServer.STORAGE, media rows
 * through insertMedia, which also writes the file at the path the store gave it, or packages
 * through the shadow package manager. It then calls the routes and checks the JSON fields, raw
 * bytes, zip entries, thumbnail sizes or the intents that were started. Small helpers collect
 * names, render solid-colour PNGs, write files and URL-encode paths.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Storages, files, images, audio, video and apps, through the started server on loopback. Media
 * are put into Robolectric's media store, apps into its package manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesAndMediaRoutesTest {
    /**
     * A fresh server for each test instance, started and stopped around every test.
     */
    private final WebShareServer server = new WebShareServer();
    /**
     * Taken from the server's app once the provider is registered. insertMedia and idOf both query
     * through it.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must run before any media insert or query, or MediaStore URIs would reach no provider.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
        resolver = server.app.getContentResolver();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storagesAreListed() throws Exception {
        // Gives the listing a known folder to find under STORAGE.
        new File(WebShareServer.STORAGE, "Download").mkdirs();
        WebShareServer.Response response = server.get("/v1/mobiles/storages");
        assertEquals(200, response.code);
        JSONObject volume = new JSONArray(response.text()).getJSONObject(0);
        // The root is compared with the canonical path, so the route must report STORAGE in its
        // resolved form.
        assertEquals(WebShareServer.STORAGE.getCanonicalPath(), volume.getString("root"));
        assertTrue(names(volume.getJSONArray("list")).contains("Download"));
    }

    @Test
    public void folderIsListedAndFilesDownloadUploadRenameDelete() throws Exception {
        File folder = new File(WebShareServer.STORAGE, "share");
        folder.mkdirs();
        // Each byte is i cast to byte, so values run 0..127, then -128..127, and repeat every 256.
        // The 3000 bytes cover every byte value.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        write(new File(folder, "data.bin"), bytes);
        write(new File(folder, "note.txt"), "a note".getBytes("UTF-8"));

        // POST with a path and a name creates the folder docs inside share.
        assertEquals(200, server.request("POST", "/v1/mobiles/storages", "application/x-www-form-urlencoded",
                ("path=" + enc(folder.getPath()) + "&name=docs").getBytes("UTF-8")).code);
        File docs = new File(folder, "docs");
        assertTrue(docs.isDirectory());

        // With a path query the route lists that folder. The list sits in the first object of the
        // array.
        JSONArray list = new JSONArray(server.get("/v1/mobiles/storages?path=" + enc(folder.getPath())).text())
                .getJSONObject(0).getJSONArray("list");
        assertEquals(new HashSet<>(Arrays.asList("data.bin", "docs", "note.txt")), names(list));

        // With a single path, the body is the file's raw bytes.
        WebShareServer.Response download = server.get("/v1/mobiles/storages/files?path=" + enc(new File(folder, "data.bin").getPath()));
        assertEquals(200, download.code);
        assertArrayEquals(bytes, download.body);

        // Several files as one zip: the page names them, then fetches the zip by the timestamp it got.
        String paths = enc(new File(folder, "data.bin").getPath()) + "," + enc(new File(folder, "note.txt").getPath());
        long timestamp = new JSONObject(server.get("/v1/mobiles/storages/files?paths=" + enc(paths)).text()).getLong("timestamp");
        WebShareServer.Response zip = server.get("/v1/mobiles/storages/files?timestamp=" + timestamp);
        assertEquals(200, zip.code);
        // The entries come in the order the files were named: data.bin first, then note.txt.
        ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.body));
        assertEquals("data.bin", entries.getNextEntry().getName());
        // readAll reads the current entry to its end, which must equal all 3000 bytes.
        assertArrayEquals(bytes, WebShareServer.readAll(entries));
        // The zip is read again from the start, and the first entry is skipped to reach note.txt.
        entries = new ZipInputStream(new ByteArrayInputStream(zip.body));
        entries.getNextEntry();
        assertEquals("note.txt", entries.getNextEntry().getName());

        String boundary = "----junitboundary";
        // The multipart body is built by hand: a URL-encoded path field, then a file part. Each
        // part ends with CRLF before the next boundary, and the closing boundary carries a
        // trailing --.
        String multipart = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"path\"\r\n\r\n"
                + enc(docs.getPath()) + "\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"sent.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n"
                + "sent from the browser\r\n"
                + "--" + boundary + "--\r\n";
        assertEquals(200, server.request("POST", "/v1/mobiles/storages/files", "multipart/form-data; boundary=" + boundary,
                multipart.getBytes("UTF-8")).code);
        File sent = new File(docs, "sent.txt");
        assertEquals("sent from the browser", new String(WebShareServer.readAll(new java.io.FileInputStream(sent)), "UTF-8"));
        // An uploader that also sends the file's name as a last, plain field.
        String named = multipart.replace("sent.txt", "named.txt").replace("--" + boundary + "--\r\n", "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"name\"\r\n\r\nnamed.txt\r\n--" + boundary + "--\r\n");
        assertEquals(200, server.request("POST", "/v1/mobiles/storages/files", "multipart/form-data; boundary=" + boundary,
                named.getBytes("UTF-8")).code);
        assertTrue(new File(docs, "named.txt").exists());

        // The old path is encoded into the URL. action=0 with newname renames the file inside the
        // same folder.
        assertEquals(200, server.request("PUT", "/v1/mobiles/storages/files/" + enc(new File(folder, "note.txt").getPath()),
                "application/x-www-form-urlencoded", "action=0&newname=renamed.txt".getBytes("UTF-8")).code);
        assertFalse(new File(folder, "note.txt").exists());
        File renamed = new File(folder, "renamed.txt");
        assertTrue(renamed.exists());

        // DELETE sends no body, and both folder flags are sent as 0.
        assertEquals(200, server.request("DELETE", "/v1/mobiles/storages/files/" + enc(renamed.getPath())
                + "?isimagefolder=0&isvideofolder=0", null, null).code);
        assertFalse(renamed.exists());

        // A path with no file behind it answers 404.
        assertEquals(404, server.get("/v1/mobiles/storages/files?path=" + enc(new File(folder, "gone.txt").getPath())).code);
    }

    @Test
    public void imagesAreListedWithThumbnails() throws Exception {
        // Two PNGs go into DCIM/Camera/. The paths returned are wherever the store placed them.
        String first = insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.png", "image/png", "DCIM/Camera/", png(320, 240, Color.BLUE));
        String second = insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "hill.png", "image/png", "DCIM/Camera/", png(200, 300, Color.GREEN));

        // The camera route reports the folder both images share, and both photos in it.
        JSONObject camera = new JSONObject(server.get("/v1/mobiles/images/camera?_=1").text());
        assertEquals(new File(first).getParent(), camera.getString("folder"));
        JSONArray photos = camera.getJSONArray("photos");
        assertEquals(2, photos.length());

        JSONArray inFolder = new JSONArray(server.get("/v1/mobiles/images/gallery/" + enc(new File(first).getParent()) + "?_=1").text());
        assertEquals(2, inFolder.length());
        assertTrue(inFolder.toString().contains(new File(second).getName()));

        // hill.png is 200x300, yet its thumbnail is expected at 150x150, so the result is square
        // whatever the shape of the source.
        assertThumbnail(server.get("/v1/mobiles/images/thumbs?path=" + enc(second)), 150, 150);

        WebShareServer.Response photo = server.get("/v1/mobiles/images/" + enc(first));
        assertEquals(200, photo.code);
        Bitmap decoded = BitmapFactory.decodeByteArray(photo.body, 0, photo.body.length);
        // PNG keeps colours exactly, so the centre pixel of the full image must decode as pure
        // blue.
        assertEquals(Color.BLUE, decoded.getPixel(decoded.getWidth() / 2, decoded.getHeight() / 2));
    }

    @Test
    public void galleryListsAlbumsAndAFileSentWithoutFolderGoesToTheInbox() throws Exception {
        // One image goes into the camera folder and two into Pictures/Trips/.
        insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.png", "image/png", "DCIM/Camera/", png(32, 32, Color.BLUE));
        insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "lake.png", "image/png", "Pictures/Trips/", png(32, 32, Color.GREEN));
        insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "hill.png", "image/png", "Pictures/Trips/", png(32, 32, Color.RED));

        String boundary = "----junitboundary";
        // The body is built as bytes so the PNG data never passes through a String. It has no path
        // field.
        ByteArrayOutputStream multipart = new ByteArrayOutputStream();
        multipart.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"sent.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        byte[] photo = png(16, 16, Color.CYAN);
        multipart.write(photo);
        // After the part's data come CRLF and the closing boundary.
        multipart.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        assertEquals(200, server.request("POST", "/v1/mobiles/storages/files", "multipart/form-data; boundary=" + boundary,
                multipart.toByteArray()).code);
        File inbox = new File(com.brivanix.kuaiya.ws.component.storage.StoragePaths.getInstance().getBasePath());
        // With no path field, the file lands in StoragePaths' base folder with its name unchanged.
        assertArrayEquals(photo, WebShareServer.readAll(new java.io.FileInputStream(new File(inbox, "sent.png"))));

        // The camera folder has its own route; the albums are the other folders, the inbox among them.
        JSONArray albums = new JSONArray(server.get("/v1/mobiles/images/gallery?_=1").text());
        assertEquals(new HashSet<>(Arrays.asList("Trips", inbox.getName())), names(albums));
        for (int i = 0; i < albums.length(); i++) {
            // Trips must count its two images, and the inbox its one uploaded PNG.
            assertEquals("Trips".equals(albums.getJSONObject(i).getString("name")) ? 2 : 1, albums.getJSONObject(i).getInt("num"));
        }
    }

    @Test
    public void audioIsListedWithThumbnails() throws Exception {
        // The cover image is inserted first so its row id can serve as the song's album id.
        String cover = insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "cover.png", "image/png", "Pictures/", png(300, 300, Color.RED));
        long coverId = idOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cover);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DURATION, 185000);
        values.put(MediaStore.Audio.Media.ARTIST, "The Band");
        values.put(MediaStore.Audio.Media.ALBUM, "First Album");
        // Links the song to the cover image through its album id. The audio thumbnail checked
        // below relies on this row.
        values.put(MediaStore.Audio.Media.ALBUM_ID, coverId);
        // 600 * 1024 = 614400 zero bytes. insertMedia stores that number as the SIZE column.
        String song = insertMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", "audio/mpeg", "Music/", new byte[600 * 1024], values);

        // type=0 lists the row marked IS_MUSIC 1, and exactly one track is expected.
        JSONArray audios = new JSONArray(server.get("/v1/mobiles/audios?_=1&type=0").text());
        assertEquals(1, audios.length());
        JSONObject audio = audios.getJSONObject(0);
        assertEquals(song, audio.getString("path"));
        assertEquals("The Band", audio.getString("artist"));
        assertEquals(185000, audio.getLong("duration"));

        // Audio thumbnails are expected at 160x160; image, video and app icon thumbnails are
        // expected at 150x150.
        assertThumbnail(server.get("/v1/mobiles/audios/thumbs?path=" + enc(song)), 160, 160);
    }

    @Test
    public void videosAreListedWithThumbnails() throws Exception {
        // The 4096 zero bytes are never decoded: the shadow retriever answers from the metadata
        // registered for this path.
        String video = insertMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", "video/mp4", "Movies/", new byte[4096]);
        // The device's video decoder: a 64x48 video of 2 s whose middle frame is a picture.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.YELLOW);
        // The time is in microseconds: 1000000 µs = 1 s, half of the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, frame);

        JSONArray videos = new JSONArray(server.get("/v1/mobiles/videos?_=1").text());
        assertEquals(1, videos.length());
        assertEquals(video, videos.getJSONObject(0).getString("path"));
        // The label is the file name, trip.mp4.
        assertEquals(new File(video).getName(), videos.getJSONObject(0).getString("label"));

        // The folder list must name the video's parent folder and also carry its full path.
        JSONArray folders = new JSONArray(server.get("/v1/mobiles/videos/folders?_=1").text());
        assertTrue(folders.toString().contains(new File(video).getParentFile().getName()));
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < folders.length(); i++) {
            paths.add(folders.getJSONObject(i).getString("path"));
        }
        assertTrue(paths.contains(new File(video).getParent()));

        assertThumbnail(server.get("/v1/mobiles/videos/thumbs?path=" + enc(video)), 150, 150);
    }

    @Test
    public void appsAreListedWithIconsAndApkDownloadsAndUninstalls() throws Exception {
        // 5000 bytes of 7. The file's path becomes both sourceDir and publicSourceDir.
        File apk = new File(WebShareServer.STORAGE, "apps/notes.apk");
        byte[] apkBytes = new byte[5000];
        Arrays.fill(apkBytes, (byte) 7);
        write(apk, apkBytes);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Registers the package with the shadow package manager, where the apps route finds it.
        shadowOf(server.app.getPackageManager()).installPackage(info);

        JSONArray apps = new JSONArray(server.get("/v1/mobiles/apps?_=1").text());
        JSONObject notes = null;
        // Finds the entry by pkg. If it is missing, notes stays null and the next assert throws.
        for (int i = 0; i < apps.length(); i++) {
            if ("com.example.notes".equals(apps.getJSONObject(i).getString("pkg"))) {
                notes = apps.getJSONObject(i);
            }
        }
        assertEquals("Notes", notes.getString("label"));
        assertEquals("2.1", notes.getString("version"));
        // A size of 5000 is the length of the APK file.
        assertEquals(5000, notes.getLong("size"));

        // isapp=1 together with the path the app list reported downloads the APK's bytes.
        WebShareServer.Response download = server.get("/v1/mobiles/storages/files?isapp=1&path=" + enc(notes.getString("path")));
        assertEquals(200, download.code);
        assertArrayEquals(apkBytes, download.body);

        // The icon route, keyed by package name, gives a 150x150 PNG.
        assertThumbnail(server.get("/v1/mobiles/apps/logos/com.example.notes"), 150, 150);

        // Apps that share a label are all listed, also when there are enough to sort in runs.
        for (int i = 0; i < 64; i++) {
            PackageInfo twin = new PackageInfo();
            twin.packageName = "com.example.twin" + i;
            twin.applicationInfo = new ApplicationInfo();
            twin.applicationInfo.packageName = twin.packageName;
            twin.applicationInfo.nonLocalizedLabel = "Twin " + (i % 5);
            twin.applicationInfo.sourceDir = apk.getPath();
            shadowOf(server.app.getPackageManager()).installPackage(twin);
        }
        // More than 64 entries must come back: the 64 twins plus notes, so no twin may be dropped
        // when labels tie.
        assertTrue(new JSONArray(server.get("/v1/mobiles/apps?_=1").text()).length() > 64);

        // Uninstalling asks the system's uninstaller, which is a screen of its own.
        assertEquals(200, server.request("DELETE", "/v1/mobiles/apps/com.example.notes", null, null).code);
        // getNextStartedActivity returns the intent the app started, which must be ACTION_DELETE
        // with a package: URI.
        android.content.Intent uninstall = shadowOf(server.app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }

    /**
     * The device's media store: Robolectric's FakeMediaProvider, plus the (here empty) thumbnail
     * tables of videos, which the fake does not keep.
     */
    public static class DeviceMediaProvider extends ContentProvider {
        /**
         * The fake store every call is forwarded to, set in onCreate.
         */
        private FakeMediaProvider store;

        @Override
        public boolean onCreate() {
            // Built through Robolectric so that its own onCreate runs.
            store = Robolectric.buildContentProvider(FakeMediaProvider.class).create().get();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The match is a substring of the path, so every URI that contains /video/thumbnails
            // is answered here.
            if (uri.getPath().contains("/video/thumbnails")) {
                // A MatrixCursor made from the requested projection has those columns and no rows.
                return new MatrixCursor(projection);
            }
            return store.query(uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return store.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return store.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return store.delete(uri, selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return store.update(uri, values, selection, selectionArgs);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }

    /**
     * Checks status 200, the image/png type and the decoded width and height.
     */
    private void assertThumbnail(WebShareServer.Response response, int width, int height) {
        assertEquals(200, response.code);
        assertEquals("image/png", response.contentType);
        Bitmap thumbnail = BitmapFactory.decodeByteArray(response.body, 0, response.body.length);
        assertEquals(width, thumbnail.getWidth());
        assertEquals(height, thumbnail.getHeight());
    }

    /** Inserts a media row and writes the file at the path the media store gave it; returns the path. */
    private String insertMedia(Uri collection, String name, String mime, String relativePath, byte[] bytes) throws Exception {
        return insertMedia(collection, name, mime, relativePath, bytes, new ContentValues());
    }

    /**
     * Inserts name, MIME type and relative path, reads back DATA (the file path the store
     * assigned) and writes the bytes there. It then updates SIZE together with the caller's extra
     * columns.
     */
    private String insertMedia(Uri collection, String name, String mime, String relativePath, byte[] bytes, ContentValues columns) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        Uri uri = resolver.insert(collection, values);
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        cursor.moveToFirst();
        // DATA holds the file path the routes will read, so the bytes are written to exactly this
        // path.
        String path = cursor.getString(0);
        cursor.close();
        write(new File(path), bytes);
        // SIZE is put into the caller's own ContentValues, which changes that object.
        columns.put(MediaStore.MediaColumns.SIZE, bytes.length);
        // A single update, made after the file exists, applies SIZE and any extra columns.
        resolver.update(uri, columns, null, null);
        return path;
    }

    private long idOf(Uri collection, String path) {
        // Looks up the row by its exact DATA path. A match must exist, since the result of
        // moveToFirst is not checked.
        Cursor cursor = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Collects each object's name field into a set, so order and duplicates don't matter.
     */
    private static Set<String> names(JSONArray list) throws Exception {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getJSONObject(i).getString("name"));
        }
        return names;
    }

    /**
     * A PNG of one solid colour. PNG ignores the quality value of 100.
     */
    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // Parent folders are made first. The file must have a parent, or getParentFile returns
        // null.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    /**
     * Encodes by form rules: '/' becomes %2F and a space becomes '+'.
     */
    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
