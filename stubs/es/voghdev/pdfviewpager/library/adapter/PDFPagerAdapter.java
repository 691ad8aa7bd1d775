// Stand-in for PdfViewPager's PDFPagerAdapter (es.voghdev): opens the PDF file at the given path with the
// platform's PdfRenderer and renders each page into a bitmap shown in an ImageView. A file that cannot
// be opened gives no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private static final String TAG = "PDFPagerAdapter";
    private static final float RENDER_SCALE = 2f;

    private final Context context;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            descriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + pdfPath, e);
            close();
        }
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(renderPage(position));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    private Bitmap renderPage(int position) {
        synchronized (this) {
            PdfRenderer.Page page = renderer.openPage(position);
            try {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * RENDER_SCALE)),
                        Math.max(1, (int) (page.getHeight() * RENDER_SCALE)), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } finally {
                page.close();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Releases the renderer and the file. */
    public void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
            descriptor = null;
        }
    }
}
