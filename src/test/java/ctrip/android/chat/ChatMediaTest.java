/*
 * Drives the image-pick, file-download and image-display helpers from CTIMHelperHolder under
 * Robolectric, with a MockWebServer answering the HTTP requests each test enqueues. setUp starts
 * the server and points IMHttpClientManager.serviceBaseUrl at its /restapi/soa2/ path, and
 * tearDown shuts it down after each test. The file and png helpers write fixtures into the app
 * cache directory, and Picked gathers whatever the picker hands back. Asynchronous work is waited
 * for with ImTestSupport.await, and each test checks callback order together with the resulting
 * paths, sizes, flags and drawables.
 */
package ctrip.android.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.ctrip.ct.R;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.callback.CTIMDownloadCallback;
import ctrip.android.imbridge.callback.CTIMDrawableLoadCallback;
import ctrip.android.imbridge.callback.CTIMFileUploadCallback;
import ctrip.android.imbridge.callback.CTIMImagePickCallback;
import ctrip.android.imbridge.helper.CTIMFileDownloadHelper;
import ctrip.android.imbridge.helper.CTIMImageDisplayHelper;
import ctrip.android.imbridge.helper.CTIMImagePickHelper;
import ctrip.android.imbridge.model.file.UploadResult;
import ctrip.android.imbridge.model.image.CTIMImageDisplayOption;
import ctrip.android.imbridge.model.image.CTIMImageInfo;
import ctrip.android.imbridge.model.image.CTIMVideoInfo;
import ctrip.android.imbridge.model.image.ImageType;
import ctrip.android.imdomain.mbconfig.SendVideoConfig;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.db.store.CTChatMessageDbStore;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMVideoMessage;
import ctrip.android.imlib.sdk.msg.MediaMessageManager;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.videoeditor.CTVideoEditStartManager;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Picking, uploading, downloading and showing chat media through the installed helpers. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server
     * with an empty response queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        // Upload requests build their URLs from this base, which is how the video test can see its
        // token request arrive at /restapi/soa2/13500/uploadTokenCreate.json on this server.
        IMHttpClientManager.serviceBaseUrl = server.url("/restapi/soa2/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Writes the bytes to a file of that name in the app cache directory and returns it.
     * FileOutputStream replaces any earlier file of the same name, and try-with-resources closes
     * the stream even when the write throws.
     */
    private File file(String name, byte[] content) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f;
    }

    private File png(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A real 40x40 PNG gives the decoders and the image pipeline valid bytes to work on.
        // Bitmap.compress ignores the quality value of 100 for PNG, because PNG is lossless.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return file(name, bytes.toByteArray());
    }

    /**
     * Appends every image list and video list the picker delivers, in arrival order. After one
     * album pick the camera shot therefore sits at images index 1, and the recorded clip sits at
     * videos index 0.
     */
    private static class Picked implements CTIMImagePickCallback {
        final List<CTIMImageInfo> images = new ArrayList<>();
        final List<CTIMVideoInfo> videos = new ArrayList<>();

        @Override
        public void onChoose(ArrayList<CTIMImageInfo> list) {
            images.addAll(list);
        }

        @Override
        public void onChooseVideo(ArrayList<CTIMVideoInfo> list) {
            videos.addAll(list);
        }
    }

    @Test
    public void pickFromAlbumCameraAndRecorderAndViewImages() {
        // The album, camera, recorder and gallery are all launched from a live activity, so a
        // fully set-up activity is needed.
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CTIMImagePickHelper picker = CTIMHelperHolder.getImagePickHelper();
        Picked picked = new Picked();
        // Asks for both images and videos, at most 9 items. The assertions below read back the
        // config the helper gave the album it opened: multi-select, a 300-second video cap and the
        // button text "Send".
        picker.pickFromAlbum(activity, SendVideoConfig.SEND_TYPE_IMAGE_AND_VIDEO, 9, picked);
        AlbumCore album = AlbumCore.opened();
        assertEquals(9, album.config.maxCount);
        assertEquals(AlbumConfig.ViewMode.MULTI, album.config.viewMode);
        assertEquals(300, album.config.videoMaxSeconds);
        assertEquals("Send", album.config.nextText);
        ImagePickerImageInfo image = new ImagePickerImageInfo();
        image.imagePath = "/sdcard/a.jpg";
        image.thumbnailPath = "/sdcard/a_t.jpg";
        // Fires the album callback by hand, as if the user had confirmed one image. The helper
        // must copy imagePath into largeImgPath and thumbnailPath into thumbImgPath.
        album.callback.imageSelected(new ArrayList<>(Collections.singletonList(image)));
        assertEquals("/sdcard/a.jpg", picked.images.get(0).largeImgPath);
        assertEquals("/sdcard/a_t.jpg", picked.images.get(0).thumbImgPath);

        picker.pickFromCamera(activity, picked);
        // The camera must be opened with business type "im". Its stored callback is then fired
        // directly with a photo path.
        assertEquals("im", CameraStartManager.openedConfig.bizType);
        CameraStartManager.openedCallback.onResult(new TakePhotoResultInfo("/sdcard/cam.jpg"));
        // The camera image is appended after the album image. It is flagged isFromCamera and
        // carries its path in originImgPath.
        assertTrue(picked.images.get(1).isFromCamera);
        assertEquals("/sdcard/cam.jpg", picked.images.get(1).originImgPath);

        // The metadata is keyed to the edited file's path, because the expected video info comes
        // from the editor's output. The raw recording has no metadata registered.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/edited.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/edited.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/edited.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/edited.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        picker.takeVideo(activity, picked);
        assertEquals(5, CTVideoEditStartManager.recordConfig.minSeconds);
        // When recording completes, the recorded file must be handed to the editor as
        // editConfig.videoPath.
        CTVideoEditStartManager.recordCallBack.onVideoRecordComplete(new VideoRecordOrEditInfo("/sdcard/raw.mp4", null));
        assertEquals("/sdcard/raw.mp4", CTVideoEditStartManager.editConfig.videoPath);
        // When editing completes, the final video and its cover are delivered to Picked as one
        // CTIMVideoInfo.
        CTVideoEditStartManager.editCallBack.onVideoEditComplete(new VideoRecordOrEditInfo("/sdcard/edited.mp4", "/sdcard/cover.jpg"));
        CTIMVideoInfo video = picked.videos.get(0);
        assertEquals("/sdcard/edited.mp4", video.videoPath);
        assertEquals("/sdcard/cover.jpg", video.coverPath);
        assertEquals(12000, video.duration);
        // The rotation of 90 swaps the stored 1280x720 size, so the reported width is 720 and the
        // height is 1280.
        assertEquals(720, video.width);
        assertEquals(1280, video.height);

        CTIMImageInfo shown = new CTIMImageInfo();
        shown.largeImgUrl = "https://img.example/l.jpg";
        CTIMImageInfo clip = new CTIMImageInfo();
        clip.videoInfo = video;
        // Opens the gallery at index 1, which is the video entry. A plain image maps to largeUrl,
        // and an entry carrying videoInfo maps to player params whose videoUrl is the local video
        // path.
        picker.showImages(activity, Arrays.asList(shown, clip), 1, null);
        assertEquals(1, Gallery.opened.position);
        assertEquals("https://img.example/l.jpg", Gallery.opened.images.get(0).largeUrl);
        assertEquals("/sdcard/edited.mp4", Gallery.opened.images.get(1).videoPlayerModelParams.videoUrl);
    }

    @Test
    public void uploadImagesStoresFilesAndReportsEach() throws Exception {
        // One real file and one path that does not exist, so a single batch yields one success and
        // one failure.
        File photo = png("photo.png");
        List<UploadResult> processed = new ArrayList<>();
        List<List<UploadResult>> completed = new ArrayList<>();
        CTIMHelperHolder.getImagePickHelper().uploadImage(Arrays.asList(photo.getPath(), "/missing.png"), "C2C", new CTIMFileUploadCallback() {
            @Override
            public void complete(List<UploadResult> results) {
                completed.add(results);
            }

            @Override
            public void process(UploadResult result) {
                processed.add(result);
            }
        });
        // Only completion is waited for. The test then expects process to have run once for each
        // of the two paths by that time.
        ImTestSupport.await(() -> !completed.isEmpty());
        assertEquals(2, processed.size());
        // Results keep the input order: index 0 is the real photo with its local path, and index 1
        // is the missing file, reported as not uploaded.
        UploadResult stored = completed.get(0).get(0);
        assertTrue(stored.uploadResult);
        assertEquals(photo.getPath(), stored.localFilePath);
        assertFalse(completed.get(0).get(1).uploadResult);
    }

    /**
     * Builds a message whose video content points at the local file and the given cover path. The
     * local id is what the message store is queried by afterwards.
     */
    private IMMessage videoMessage(String id, File video, String cover) {
        IMMessage message = new IMMessage();
        message.setLocalId(id);
        message.setContent(new IMVideoMessage(video.getPath(), cover));
        return message;
    }

    @Test
    public void uploadAndSendVideoWithTokenVideoAndCoverAndItsFailure() throws Exception {
        File video = file("clip.mp4", new byte[]{1, 2, 3, 4, 5});
        File cover = png("clip.png");
        MediaMessageManager.MediaModel model = new MediaMessageManager.MediaModel();
        model.chatScene = "C2B";
        List<String> sent = new ArrayList<>();
        server.enqueue(new MockResponse().setBody("{\"token\":\"tk-1\"}"));
        IMMessage first = videoMessage("m1", video, cover.getPath());
        // The send listener records "localId status" in the order the sends finish.
        CTIMHelperHolder.getImagePickHelper().uploadVideo(first, model, null, (msg, status, e) -> sent.add(msg.getLocalId() + " " + status));
        ImTestSupport.await(() -> !sent.isEmpty());
        assertEquals("[m1 SENT]", sent.toString());
        assertEquals("/restapi/soa2/13500/uploadTokenCreate.json", server.takeRequest().getPath());
        IMVideoMessage content = (IMVideoMessage) first.getContent();
        assertTrue(content.getUrl().startsWith("file://"));
        assertEquals(5, content.getSize());
        assertTrue(content.getCover().startsWith("file://"));
        // assertSame checks that the store holds this same message object under "m1", not an equal
        // copy.
        assertSame(first, CTChatMessageDbStore.instance().messageForLocalId("m1"));

        server.enqueue(new MockResponse().setBody("{\"token\":\"tk-2\"}"));
        // The same video, but with a cover path that does not exist, so this send has to end in
        // ERROR.
        IMMessage second = videoMessage("m2", video, "/missing-cover.png");
        CTIMHelperHolder.getImagePickHelper().uploadVideo(second, model, null, (msg, status, e) -> sent.add(msg.getLocalId() + " " + status));
        ImTestSupport.await(() -> sent.size() > 1);
        // The sleep and the extra await give any late callback time to arrive. The list check then
        // also shows that no further status was reported for either message.
        Thread.sleep(100);
        ImTestSupport.await(() -> true);
        assertEquals("[m1 SENT, m2 ERROR]", sent.toString());
        // The failure is written onto the message object itself as well as being reported to the
        // listener.
        assertEquals(MessageSendStatus.ERROR, second.getSendStatus());
    }

    @Test
    public void downloadFileWithProgressCancelAndStatus() throws Exception {
        CTIMFileDownloadHelper downloader = CTIMHelperHolder.getFileDownloadHelper();
        // A 20000-byte body in which every byte is 7, so the saved file can be compared with it
        // byte for byte.
        byte[] body = new byte[20000];
        Arrays.fill(body, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        String url = server.url("/files/report.pdf").toString();
        List<Long> progress = new ArrayList<>();
        String[] saved = new String[1];
        downloader.downloadFile(url, "pdf", body.length, true, new CTIMDownloadCallback() {
            @Override
            public void onSuccess(String path) {
                saved[0] = path;
            }

            @Override
            public void onProgress(long done, long total) {
                progress.add(done);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        ImTestSupport.await(() -> saved[0] != null);
        // The save path can be derived in advance: generateFilePath with the same type, URL and
        // flag returns the path the download used. That path ends with the URL's last segment, a
        // dash and the type, which here gives report.pdf-pdf.
        assertEquals(downloader.generateFilePath("pdf", url, true), saved[0]);
        assertTrue(saved[0].endsWith("report.pdf-pdf"));
        assertArrayEquals(body, Files.readAllBytes(new File(saved[0]).toPath()));
        // The last progress report must equal the full length, 20000.
        assertEquals(Long.valueOf(body.length), progress.get(progress.size() - 1));
        assertFalse(downloader.isFileDownloading(url));

        // At 1000 bytes per second the 20000-byte body takes about 20 seconds to arrive, so the
        // download is still running when it is cancelled below.
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)).throttleBody(1000, 1, java.util.concurrent.TimeUnit.SECONDS));
        String slow = server.url("/files/slow.bin").toString();
        String[] outcome = new String[1];
        downloader.downloadFile(slow, "bin", body.length, false, new CTIMDownloadCallback() {
            @Override
            public void onSuccess(String path) {
                outcome[0] = "success";
            }

            @Override
            public void onProgress(long done, long total) {
            }

            @Override
            public void onError(Exception e) {
                outcome[0] = "error";
            }
        });
        assertTrue(downloader.isFileDownloading(slow));
        // Cancelling removes the URL from the in-progress set straight away.
        downloader.cancelFileDownload(slow);
        assertFalse(downloader.isFileDownloading(slow));
        // After a pause, neither onSuccess nor onError has run, so a cancelled download reports
        // nothing.
        Thread.sleep(300);
        ImTestSupport.await(() -> true);
        assertNull(outcome[0]);
    }

    @Test
    public void displayImagesAndAvatarsWithPlaceholdersSizesAndPause() throws Exception {
        CTIMImageDisplayHelper display = CTIMHelperHolder.getImageDisplayHelper();
        ImageView avatar = new ImageView(app);
        // A null URL with the SINGLE_USER type shows the default user icon at once.
        CTIMImageDisplayOption empty = new CTIMImageDisplayOption(null, avatar);
        empty.setImageType(ImageType.SINGLE_USER);
        display.displayImage(empty, null);
        assertEquals(R.drawable.chat_user_icon_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // The helper sets the option's width to 45dp converted to pixels and rounded, for example
        // 45 at density 1.0 or 90 at density 2.0.
        assertEquals(Math.round(45 * app.getResources().getDisplayMetrics().density), empty.getImageWidth());

        File photo = png("avatar.png");
        // The robot avatar is served as real PNG bytes so that the pipeline can decode it.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(photo.toPath()))));
        String url = server.url("/img/robot.png").toString();
        CTIMImageDisplayOption robot = new CTIMImageDisplayOption(url, avatar);
        robot.setImageType(ImageType.AI_ROBOT);
        List<String> events = new ArrayList<>();
        CTIMDrawableLoadCallback callback = new CTIMDrawableLoadCallback() {
            @Override
            public void onLoadingStarted(String u, ImageView view) {
                events.add("started");
            }

            @Override
            public void onLoadingComplete(String u, ImageView view, android.graphics.drawable.Drawable drawable) {
                events.add("complete");
            }

            @Override
            public void onLoadingFailed(String u, ImageView view, Throwable throwable) {
                events.add("failed");
            }
        };
        // Pausing before the display call means the placeholder is set and onLoadingStarted fires,
        // but the load cannot complete until resumeLoad is called.
        display.pauseLoad();
        display.displayImage(robot, callback);
        // With the AI_ROBOT type, the robot drawable is used as the placeholder.
        assertEquals(R.drawable.imkit_avatar_robot, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Waiting here shows that while paused, the events stay at "started" only.
        Thread.sleep(200);
        ImTestSupport.await(() -> true);
        assertEquals("[started]", events.toString());
        display.resumeLoad();
        ImTestSupport.await(() -> events.size() > 1);
        assertEquals("[started, complete]", events.toString());
        // On success the view is tagged with the URL, and the image can be found in the disk
        // cache.
        assertEquals(url, avatar.getTag());
        assertTrue(display.isInDiskCache(url));
        assertNotNull(display.getFileFromCache(url));
        // resumeLoad leaves Fresco's shared image pipeline unpaused.
        assertFalse(Fresco.getImagePipeline().isPaused());

        // A 404 response drives the failure path. This option sets no image type.
        server.enqueue(new MockResponse().setResponseCode(404));
        CTIMImageDisplayOption broken = new CTIMImageDisplayOption(server.url("/img/gone.png").toString(), avatar);
        display.displayImage(broken, callback);
        // Events 2 and 3 belong to this load: "started" and then "failed".
        ImTestSupport.await(() -> events.size() > 3);
        assertEquals("failed", events.get(3));
        // On failure the tag is cleared and the generic image placeholder replaces the robot
        // avatar left from the previous load.
        assertNull(avatar.getTag());
        assertEquals(R.drawable.imkit_image_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
