/*
 * Stand-in for the platform's PDF renderer natives behind android.graphics.pdf.PdfRenderer, which
 * Robolectric (the host here) lacks: a Robolectric shadow, registered for every run in
 * src/test/resources/robolectric.properties, with ShadowPdfRendererPage for its pages.
 *
 * The document is read through the descriptor and loaded by Apache PDFBox, which does the work:
 * the page count, each page's size in points and the drawing. Only the members the app calls
 * are shadowed.
 */
package shadows.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;

    PDDocument document;
    PdfRenderer.Page openPage;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Read from the descriptor's start; the stream is not closed, as the caller owns the descriptor
        FileInputStream stream = new FileInputStream(input.getFileDescriptor());
        stream.getChannel().position(0);
        document = Loader.loadPDF(stream.readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        openPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        return openPage;
    }

    @Implementation
    protected void close() throws IOException {
        throwIfClosed();
        document.close();
        document = null;
    }

    private void throwIfClosed() {
        if (document == null) {
            throw new IllegalStateException("Already closed");
        }
    }
}
