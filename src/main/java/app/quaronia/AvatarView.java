/*
 * Image view that clips whatever drawable it holds to a centred circle and can draw a stroked ring
 * over the edge; setPhoto falls back to the placeholder whenever a Uri gives no image.
 */
package app.quaronia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** Round caller photo with an optional ring around it; img_avatar when there is no photo. */
public class AvatarView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public AvatarView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        setImageResource(R.drawable.img_avatar);
    }

    public void setBorder(int widthPx, int color) {
        borderPaint.setStrokeWidth(widthPx);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setPhoto(String photoUri) {
        // Clearing first means a Uri that fails to load leaves no drawable, so the check below
        // shows the placeholder rather than the previous caller's photo.
        setImageDrawable(null);
        if (photoUri != null && !photoUri.isEmpty())
            setImageURI(Uri.parse(photoUri));
        if (getDrawable() == null)
            setImageResource(R.drawable.img_avatar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // The ring is drawn after restore so it is not clipped, and it is inset by half the stroke
        // to stay inside the circle: an 8px ring on r=100 is centred at 96.
        if (borderPaint.getStrokeWidth() > 0)
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderPaint.getStrokeWidth() / 2f, borderPaint);
    }
}
