/*
 * Turns one frame from a screen capture into a saved JPEG and starts the ScreenCapture activity
 * for it. When the image reader reports a frame, the listener unregisters itself, copies the
 * frame's first plane into a bitmap sized from 60% of the screen's width and height, stops the
 * projection and closes the reader. The bitmap is cropped to drop row padding, then written either
 * through MediaStore on Android 10 and later or as a file under Pictures/Screenshots that is
 * passed to the media scanner. Each successful save shows a toast and starts ScreenCapture with
 * the image's name or path.
 */
package app.controlpanel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.pelrevo.controlcenter.ScreenCapture;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ScreenshotSaver implements ImageReader.OnImageAvailableListener {

  /**
   * Screen size; the capture width and height are both 60% of it, truncated by an int cast.
   */
  public final DisplayMetrics metrics;
  public final MediaProjection projection;
  public final Handler handler;
  public final SidebarService sidebar;

  public ScreenshotSaver(SidebarService sidebarService,
      Handler backgroundHandler,
      MediaProjection mProjection,
      DisplayMetrics screenMetrics) {
    this.sidebar = sidebarService;
    handler = backgroundHandler;
    projection = mProjection;
    metrics = screenMetrics;
  }

  @Override
  public void onImageAvailable(ImageReader reader) {
    // Unregistering first means later frames from this reader start no second save, so only one
    // image is handled per listener.
    reader.setOnImageAvailableListener(null, handler);
    Image image = reader.acquireLatestImage();
    final Image.Plane[] planes = image.getPlanes();
    final ByteBuffer buffer = planes[0].getBuffer();
    // The projection is stopped once the frame is held; the plane's buffer stays readable until
    // image.close().
    projection.stop();
    int pixelStride = planes[0].getPixelStride();
    int rowStride = planes[0].getRowStride();
    // Bytes each row holds beyond the captured pixels. For example, widthPixels 1080 gives 648
    // pixels, which is 2592 bytes at pixelStride 4. A rowStride of 2624 then leaves 32 bytes, so
    // the bitmap is 648 + 8 = 656 pixels wide and each buffer row fills exactly one bitmap row.
    int rowPadding = rowStride - pixelStride * (int) (0.6 * metrics.widthPixels);
    int catchWidth = (int) (0.6 * metrics.widthPixels);
    Bitmap bmp = Bitmap.createBitmap(catchWidth + (int) ((float) rowPadding / pixelStride),
        (int) (metrics.heightPixels * 0.6),
        Bitmap.Config.ARGB_8888);

    bmp.copyPixelsFromBuffer(buffer);
    image.close();
    reader.close();

    int captureWidth = (int) (0.6 * metrics.widthPixels);
    // Cropping back to captureWidth drops the padding columns added above.
    Bitmap croppedBmp = Bitmap.createBitmap(bmp, 0, 0, captureWidth, bmp.getHeight());

    Context context = sidebar.context;
    // The name is the current time in milliseconds; the branches below add .jpg and, for files,
    // the directory.
    String screenShotPath = "" + System.currentTimeMillis();
    try {
      // Android 10 and later write through MediaStore into DCIM/Screenshots rather than to a file
      // path.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, screenShotPath + ".jpg");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Screenshots");
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        final OutputStream outputStream = resolver.openOutputStream(imageUri);
        croppedBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        croppedBmp.recycle();
        Toast.makeText(sidebar.context, "Image Saved Successfully..",
            Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(sidebar.context, ScreenCapture.class);
        // Here the image extra holds only the millisecond name and isuri is true; the file branch
        // passes the full path with isuri false.
        intent.putExtra("isuri", true);
        intent.putExtra("image", screenShotPath)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.i("media", imageUri.getPath() + "   path");
        sidebar.startActivity(intent);
      } else {
        File screenshotDir =
            new File(
                Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots");
        // create a directory (if it doesn't exist) to save the image
        if (!screenshotDir.exists()) {
          boolean wasSuccessful = screenshotDir.mkdirs();
          if (!wasSuccessful) {
            Log.i("mediaexception", "Can't " + "create directory " + "to " + "save the image");
          }
        }
        // Checked again because mkdirs can fail; in that case nothing is saved and no activity
        // starts.
        if (screenshotDir.exists()) {
          screenShotPath =
              screenshotDir.getPath() + File.separator + screenShotPath + ".jpg";
          File imageFile = new File(screenShotPath);
          FileOutputStream outputStream;
          try {
            imageFile.createNewFile();
            outputStream = new FileOutputStream(imageFile);
            croppedBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            croppedBmp.recycle();
            Toast.makeText(sidebar.context, "Image Saved Successfully..",
                Toast.LENGTH_SHORT).show();
          } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            // The early return skips the final recycle, so bmp is recycled here instead.
            bmp.recycle();
            return;
          }

          String[] FilesToScan = {imageFile.getAbsolutePath()};
          try {
            // The scanner indexes the file for the gallery, and its listener posts another toast
            // when it is done.
            MediaScannerConnection.scanFile(context, FilesToScan, null,
                new ScanCompletedListener(sidebar));
          } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
          }

          Intent intent = new Intent(sidebar.context, ScreenCapture.class);
          intent.putExtra("isuri", false);
          intent.putExtra("image", screenShotPath)
              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          sidebar.startActivity(intent);
        }
      }
    } catch (Exception e) {
      // Any other failure, on either branch, is logged, and the method goes on to recycle bmp.
      Log.i("mediaexception", "There was an issue saving the image.", e);
    }
    bmp.recycle();
  }
}
