/*
 * Supplies the cells of a grid of small app icons from a list of drawables. getView inflates one
 * cell per position, shrinks the icon to 30% with scaleDrawable, and sizes the image view to 5% of
 * MainActivity.screenWidth. Recycled cells only get their icon replaced.
 */
package valrodex.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import java.util.ArrayList;

public class IconGridAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount reads its current size.
     */
    private final ArrayList<Drawable> icons;
    private Context context;

    public IconGridAdapter(Context context, ArrayList<Drawable> icons) {
        this.context = context;
        this.icons = icons;
    }


    /**
     * Only a BitmapDrawable is resized; null or any other drawable comes back unchanged. The new
     * size is the intrinsic size times scale, rounded, so 96 x 96 at 0.30 gives 29 x 29. Filtering
     * is off, so pixels are sampled without smoothing. A size that rounds to 0 makes
     * createScaledBitmap throw.
     */
    public Drawable scaleDrawable(Drawable drawable, float scale) {


        if ((drawable != null) && (drawable instanceof BitmapDrawable)) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            int sizeX = Math.round(drawable.getIntrinsicWidth() * scale);
            int sizeY = Math.round(drawable.getIntrinsicHeight() * scale);
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, sizeX, sizeY, false);

            drawable = new BitmapDrawable(context.getResources(), bitmapResized);
        }

        return drawable;
    }


    public int getCount() {
        return icons.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // Inflates a small icon cell; a recycled cell gets the icon of its new position.
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            View view = inflater.inflate(R.layout.inception_single, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView8);

            imageView.setImageDrawable(scaleDrawable(icons.get(position), 0.30f));

            // The image view is a square 5% of screen width wide, 54 px at 1080, and the cell
            // padding is 1%, or 10 px.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(MainActivity.screenWidth*5/100,MainActivity.screenWidth*5/100);
            imageView.setLayoutParams(params);

           view.setPadding(MainActivity.screenWidth*1/100,MainActivity.screenWidth*1/100,MainActivity.screenWidth*1/100,MainActivity.screenWidth*1/100);

            return view;
        }
        ((ImageView) convertView.findViewById(R.id.imageView8)).setImageDrawable(scaleDrawable(icons.get(position), 0.30f));
        return convertView;
    }

}
