/*
 * Stand-in for the platform's PDF writer natives behind android.graphics.pdf.PdfDocument, which
 * Robolectric (the host here) lacks: a Robolectric shadow, registered for every run in
 * src/test/resources/robolectric.properties.
 *
 * A page is a Canvas over a Bitmap of its PageInfo's size (the real Page class holds it, so
 * Page.getCanvas() is the platform's own). writeTo hands the work to Apache PDFBox: one PDF page
 * per finished page, of the PageInfo's size in points, holding that page's pixels as an image.
 * Only the members the app calls are shadowed.
 */
package shadows.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<Bitmap> finished = new ArrayList<>();
    private PdfDocument.Page current;
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (current != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(currentBitmap)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        if (page == null || page != current) {
            throw new IllegalStateException("invalid page");
        }
        finished.add(currentBitmap);
        current = null;
        currentBitmap = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (out == null) {
            throw new IllegalArgumentException("out cannot be null!");
        }
        try (PDDocument pdf = new PDDocument()) {
            for (Bitmap bitmap : finished) {
                PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                pdf.addPage(page);
                PDImageXObject image = LosslessFactory.createFromImage(pdf, PdfPixels.toImage(bitmap));
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.drawImage(image, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            }
            pdf.save(out);
        }
    }

    @Implementation
    protected void close() {
        finished.clear();
        current = null;
        closed = true;
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
    }
}
