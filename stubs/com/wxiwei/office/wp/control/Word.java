/*
 * Stand-in for the office engine's word-processing view (com.wxiwei.office.wp.control.Word), which
 * no registry serves.
 *
 * A plain View that reads a document's text for real and shows it as pages:
 * - openFile reads the file on a background thread: plain text (.txt, .text, .log, .csv) as is;
 *   .docx/.docm/.dotx/.dotm as the text of the w:p paragraphs in word/document.xml inside the zip.
 *   Other formats and unreadable files report error 2, a damaged zip or XML reports error 4. The
 *   owner (IOffice) hears openFileFinish() or error(code) on the UI thread, never synchronously.
 * - The text is word-wrapped with a fixed-size Paint onto fixed pages (595 x 842, LINES_PER_PAGE
 *   lines each). onDraw shows the current page at the current zoom; pageToImage draws a page into
 *   an opaque white Bitmap (for the app's PDF conversion).
 * - A confirmed single tap calls owner.onEventMethod(this, e, null, 0, 0, 7); a horizontal fling
 *   turns the page; dragging pans a page larger than the view.
 * Only the members the app calls (and the constructor IOffice uses) are public.
 */
package com.wxiwei.office.wp.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wxiwei.office.IOffice;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Word extends View {

    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final float MARGIN = 48f;
    private static final float TEXT_SIZE = 12f;
    private static final float LINE_HEIGHT = 16f;
    private static final int LINES_PER_PAGE = (int) ((PAGE_HEIGHT - 2 * MARGIN) / LINE_HEIGHT);

    private static final int ERROR_UNSUPPORTED = 2;
    private static final int ERROR_DAMAGED = 4;
    private static final int ERROR_UNEXPECTED = 0;

    private static final int FIT_PAGE = 0;
    private static final int FIT_WIDTH = 1;
    private static final int FIT_HEIGHT = 2;

    private final IOffice owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private final AtomicInteger openGeneration = new AtomicInteger();
    private final Paint textPaint = newTextPaint();
    private final Paint pagePaint = new Paint();

    /** Lines of each page; replaced as a whole on the UI thread, read by pageToImage off it. */
    private volatile List<String[]> pages = Collections.emptyList();
    private boolean loaded;
    private boolean convertPending;
    private int currentPage;
    private int viewMode;          // 0 page view, 2 print view
    private float zoom = 1f;
    private int fitMode = FIT_PAGE; // the fit the zoom follows on resize, or -1
    private float scrollXOffset;
    private float scrollYOffset;

    public Word(Context context, IOffice owner) {
        super(context);
        this.owner = owner;
        pagePaint.setColor(Color.WHITE);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Word.this.owner.onEventMethod(Word.this, e, null, 0f, 0f, (byte) 7);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                panBy(dx, dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                showPage(currentPage + (vx < 0 ? 1 : -1), 0);
                return true;
            }
        }, mainHandler);
    }

    // ---- opening ----

    public void openFile(final String path) {
        final int generation = openGeneration.incrementAndGet();
        loaded = false;
        Thread reader = new Thread(() -> {
            List<String[]> result = null;
            int code;
            try {
                result = paginate(readParagraphs(new File(path)));
                code = -1;
            } catch (OpenException e) {
                code = e.code;
            } catch (Throwable t) {
                code = ERROR_UNEXPECTED;
            }
            final List<String[]> read = result;
            final int errorCode = code;
            mainHandler.post(() -> finishOpen(generation, read, errorCode));
        }, "office-open");
        reader.setDaemon(true);
        reader.start();
    }

    private void finishOpen(int generation, List<String[]> read, int errorCode) {
        if (generation != openGeneration.get()) return; // a later openFile replaced this one
        if (read == null) {
            convertPending = false;
            owner.error(errorCode);
            return;
        }
        pages = read;
        currentPage = 0;
        scrollXOffset = 0;
        scrollYOffset = 0;
        loaded = true;
        invalidate();
        owner.openFileFinish();
        if (convertPending) {
            convertPending = false;
            mainHandler.post(owner::shouldConvert);
        }
    }

    private static List<String> readParagraphs(File file) throws OpenException {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (!file.isFile() || !file.canRead()) throw new OpenException(ERROR_UNSUPPORTED);
        if (endsWithAny(name, ".txt", ".text", ".log", ".csv")) {
            String text;
            try (InputStream in = new FileInputStream(file)) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new OpenException(ERROR_UNSUPPORTED);
            }
            if (text.startsWith("\uFEFF")) text = text.substring(1);
            List<String> lines = new ArrayList<>();
            Collections.addAll(lines, text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1));
            return lines;
        }
        if (endsWithAny(name, ".docx", ".docm", ".dotx", ".dotm")) {
            try (ZipFile zip = new ZipFile(file)) {
                ZipEntry entry = zip.getEntry("word/document.xml");
                if (entry == null) throw new OpenException(ERROR_DAMAGED);
                try (InputStream in = zip.getInputStream(entry)) {
                    return readDocumentXml(in);
                }
            } catch (IOException | XmlPullParserException | RuntimeException e) {
                throw new OpenException(ERROR_DAMAGED);
            }
        }
        throw new OpenException(ERROR_UNSUPPORTED);
    }

    /** The text of each w:p: w:t inside runs, w:tab as a tab, w:br / w:cr as a line break. */
    private static List<String> readDocumentXml(InputStream in)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        List<String> paragraphs = new ArrayList<>();
        StringBuilder paragraph = new StringBuilder();
        int runDepth = 0;
        int depth = 0; // checked at the end: this parser does not report a truncated document
        boolean inText = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
             event = parser.next()) {
            boolean word = parser.getNamespace() != null
                    && parser.getNamespace().contains("wordprocessingml");
            if (event == XmlPullParser.START_TAG && depth++ == 0
                    && !(word && "document".equals(parser.getName()))) {
                throw new XmlPullParserException("root is not w:document");
            }
            if (event == XmlPullParser.END_TAG) depth--;
            if (event == XmlPullParser.START_TAG && word) {
                switch (parser.getName()) {
                    case "r": runDepth++; break;
                    case "t": inText = runDepth > 0; break;
                    case "tab": if (runDepth > 0) paragraph.append('\t'); break;
                    case "br":
                    case "cr": if (runDepth > 0) paragraph.append('\n'); break;
                    default: break;
                }
            } else if (event == XmlPullParser.END_TAG && word) {
                switch (parser.getName()) {
                    case "r": runDepth = Math.max(0, runDepth - 1); break;
                    case "t": inText = false; break;
                    case "p":
                        paragraphs.add(paragraph.toString());
                        paragraph.setLength(0);
                        break;
                    default: break;
                }
            } else if (event == XmlPullParser.TEXT && inText) {
                paragraph.append(parser.getText());
            }
        }
        if (depth != 0) throw new XmlPullParserException("unexpected end of document");
        return paragraphs;
    }

    // ---- layout ----

    private static List<String[]> paginate(List<String> paragraphs) {
        Paint paint = newTextPaint();
        float width = PAGE_WIDTH - 2 * MARGIN;
        List<String> lines = new ArrayList<>();
        for (String paragraph : paragraphs) {
            for (String piece : paragraph.split("\n", -1)) {
                wrap(piece.replace("\t", "    "), paint, width, lines);
            }
        }
        List<String[]> result = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
            List<String> page = lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE));
            result.add(page.toArray(new String[0]));
        }
        if (result.isEmpty()) result.add(new String[0]);
        return Collections.unmodifiableList(result);
    }

    private static void wrap(String text, Paint paint, float width, List<String> out) {
        StringBuilder line = new StringBuilder();
        boolean lineEmpty = true;
        for (String word : text.split(" ", -1)) {
            String candidate = lineEmpty ? word : line + " " + word;
            if (textWidth(paint, candidate) <= width) {
                line.setLength(0);
                line.append(candidate);
                lineEmpty = false;
                continue;
            }
            if (!lineEmpty) out.add(line.toString());
            line.setLength(0);
            while (textWidth(paint, word) > width) { // a word wider than the line is cut
                int n = 1;
                while (n < word.length() && textWidth(paint, word.substring(0, n + 1)) <= width) n++;
                out.add(word.substring(0, n));
                word = word.substring(n);
            }
            line.append(word);
            lineEmpty = false;
        }
        out.add(line.toString());
    }

    private static float textWidth(Paint paint, String s) {
        float w = paint.measureText(s);
        // Fallback for a Paint that cannot measure (e.g. without a font engine).
        return (w > 0 || s.isEmpty()) ? w : s.length() * TEXT_SIZE * 0.5f;
    }

    private static Paint newTextPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        return paint;
    }

    private static void drawLines(Canvas canvas, String[] lines, Paint paint) {
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], MARGIN, MARGIN + TEXT_SIZE + i * LINE_HEIGHT, paint);
        }
    }

    // ---- pages ----

    public int getPageCount() {
        return pages.size();
    }

    /** 1-based. */
    public int getCurrentPageNumber() {
        return currentPage + 1;
    }

    /** index is 0-based; direction (the page-turn direction) is not used here. */
    public void showPage(int index, int direction) {
        int count = pages.size();
        if (count == 0) return;
        currentPage = Math.max(0, Math.min(count - 1, index));
        scrollXOffset = 0;
        scrollYOffset = 0;
        invalidate();
    }

    /** 0 page view, 2 print view (print view draws the page on a darker desk). */
    public void switchView(int mode) {
        viewMode = mode == 2 ? 2 : 0;
        invalidate();
    }

    /** page is 1-based; may be called off the UI thread. A page out of range comes out blank. */
    public Bitmap pageToImage(int page) {
        List<String[]> all = pages;
        Bitmap bitmap = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (page >= 1 && page <= all.size()) {
            drawLines(new Canvas(bitmap), all.get(page - 1), newTextPaint());
        }
        bitmap.setHasAlpha(false);
        return bitmap;
    }

    /** owner.shouldLoad() now, then owner.shouldConvert() on the UI thread once pages are final. */
    public void convertToPDF() {
        owner.shouldLoad();
        if (loaded) {
            mainHandler.post(owner::shouldConvert);
        } else {
            convertPending = true;
        }
    }

    // ---- zoom ----

    /** (x, y), the zoom's focus point, is not used: the page stays centred. */
    public void setZoom(float zoom, int x, int y) {
        if (!(zoom > 0) || Float.isInfinite(zoom)) return;
        // Remember which fit the value came from, so that fit is kept when the size changes (the
        // app sets the zoom before the first layout and before the layout after a rotation).
        if (getWidth() == 0 || getHeight() == 0) fitMode = FIT_PAGE;
        else if (zoom == getFitZoomOfWholeWidth()) fitMode = FIT_WIDTH;
        else if (zoom == getFitZoomOfPageRoot()) fitMode = FIT_PAGE;
        else if (zoom == getFitZoomOfPageRootSec()) fitMode = FIT_HEIGHT;
        else fitMode = -1;
        applyZoom(zoom);
    }

    /** Zoom that shows the whole page (1 before the view has a size). */
    public float getFitZoomOfPageRoot() {
        return Math.min(getFitZoomOfWholeWidth(), getFitZoomOfPageRootSec());
    }

    /** Zoom that fits the page's height to the view (1 before the view has a size). */
    public float getFitZoomOfPageRootSec() {
        return getHeight() > 0 ? getHeight() / (float) PAGE_HEIGHT : 1f;
    }

    /** Zoom that fits the page's width to the view (1 before the view has a size). */
    public float getFitZoomOfWholeWidth() {
        return getWidth() > 0 ? getWidth() / (float) PAGE_WIDTH : 1f;
    }

    /** 0 fits the whole page, 1 the page width, 2 the page height. */
    public void setFitSize(int fit) {
        fitMode = fit == FIT_WIDTH || fit == FIT_HEIGHT ? fit : FIT_PAGE;
        applyZoom(fitZoom(fitMode));
    }

    /** The fit used in portrait for the horizontal mode: the page width. */
    public void setFitSizeCustomPortrait() {
        setFitSize(FIT_WIDTH);
    }

    private float fitZoom(int fit) {
        if (fit == FIT_WIDTH) return getFitZoomOfWholeWidth();
        if (fit == FIT_HEIGHT) return getFitZoomOfPageRootSec();
        return getFitZoomOfPageRoot();
    }

    private void applyZoom(float value) {
        zoom = Math.max(0.05f, Math.min(10f, value));
        panBy(0, 0);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fitMode >= 0) applyZoom(fitZoom(fitMode));
    }

    // ---- drawing and touch ----

    private void panBy(float dx, float dy) {
        float maxX = Math.max(0f, PAGE_WIDTH * zoom - getWidth());
        float maxY = Math.max(0f, PAGE_HEIGHT * zoom - getHeight());
        scrollXOffset = Math.max(0f, Math.min(maxX, scrollXOffset + dx));
        scrollYOffset = Math.max(0f, Math.min(maxY, scrollYOffset + dy));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(viewMode == 2 ? 0xFFBDBDBD : 0xFFEEEEEE);
        List<String[]> all = pages;
        if (all.isEmpty()) return;
        float left = Math.max(0f, (getWidth() - PAGE_WIDTH * zoom) / 2f) - scrollXOffset;
        float top = Math.max(0f, (getHeight() - PAGE_HEIGHT * zoom) / 2f) - scrollYOffset;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(zoom, zoom);
        canvas.drawRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT, pagePaint);
        drawLines(canvas, all.get(Math.min(currentPage, all.size() - 1)), textPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    // ---- helpers ----

    private static boolean endsWithAny(String name, String... suffixes) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) return true;
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static final class OpenException extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        OpenException(int code) {
            super("open failed: " + code);
            this.code = code;
        }
    }
}
