/*
 * Part of the stand-in for the platform's PDF natives (see ShadowPdfDocument, ShadowPdfRenderer):
 * copies pixels between an Android Bitmap and the java.awt image that PDFBox reads and draws on.
 */
package shadows.pdf;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;

final class PdfPixels {

    private PdfPixels() {
    }

    static BufferedImage toImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        return image;
    }

    static void copy(BufferedImage image, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
    }
}
