// Stand-in for simplecropimage (eu.janmuller.android.simplecropimage): crops the image at "image-path" to the
// "aspectX":"aspectY" aspect around its centre, at once and without a crop screen, writes it back to that path and
// returns RESULT_OK with the path. ("scale" only matters with an output size, which the app does not give.)
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	private static final String IMAGE_PATH = "image-path";
	private static final String ASPECT_X = "aspectX";
	private static final String ASPECT_Y = "aspectY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		try {
			FileInputStream in = new FileInputStream(path);
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			if (image == null) {
				throw new IOException("not an image: " + path);
			}
			int aspectX = getIntent().getIntExtra(ASPECT_X, 0);
			int aspectY = getIntent().getIntExtra(ASPECT_Y, 0);
			int w = image.getWidth(), h = image.getHeight();
			if (aspectX > 0 && aspectY > 0) {
				if (w * aspectY > h * aspectX) {
					w = h * aspectX / aspectY;
				} else {
					h = w * aspectY / aspectX;
				}
			}
			Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
					90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
		} catch (IOException e) {
			// Left RESULT_CANCELED, as when the user backs out of the crop screen.
		}
		finish();
	}
}
