/*
 * Stand-in for the platform's natives behind android.graphics.pdf.PdfRenderer.Page (see
 * ShadowPdfRenderer): the page's size in points, and render, which draws the page with PDFBox's
 * renderer over the Bitmap's pixels, scaled to the Bitmap (the app passes no clip or matrix).
 */
package shadows.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {

    private ShadowPdfRenderer renderer;
    private int index;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(PdfRenderer owner, int index) {
        this.renderer = Shadow.extract(owner);
        this.index = index;
        PDPage page = renderer.document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        width = Math.round(turned ? box.getHeight() : box.getWidth());
        height = Math.round(turned ? box.getWidth() : box.getHeight());
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    /**
     * This stub ignores destClip, transform and renderMode and always scales the page to the whole
     * Bitmap, unlike the platform, which applies the clip and matrix and throws
     * IllegalArgumentException for an unknown render mode.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        if (renderer == null) {
            throw new IllegalStateException("Already closed");
        }
        BufferedImage image = PdfPixels.toImage(destination);
        Graphics2D graphics = image.createGraphics();
        try {
            new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics,
                    (float) destination.getWidth() / width, (float) destination.getHeight() / height);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            graphics.dispose();
        }
        PdfPixels.copy(image, destination);
    }

    @Implementation
    protected void close() {
        if (renderer != null) {
            renderer.openPage = null;
            renderer = null;
        }
    }
}
