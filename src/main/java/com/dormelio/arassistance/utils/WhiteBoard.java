/*
 * Draws shapes through a Canvas onto a bitmap and shows that bitmap in an ImageView. draw()
 * renders the stored shape name at every coordinate map using the fill and border paints, while
 * drawRemote replays a JSON operation from the other party using drawPaint. bitmap, canvas,
 * undoList and undoBitmaps change together: each add to undoList saves a snapshot of the bitmap,
 * undo restores the latest snapshot with a new canvas, and clear swaps in an empty bitmap.
 */
package com.dormelio.arassistance.utils;

import android.view.View;

import com.google.gson.Gson;

import org.jivesoftware.smack.XMPPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.util.Log;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class WhiteBoard {
    private String shape;

    /**
     * Each map needs the keys start_x, start_y, end_x and end_y; draw() unboxes them, so a missing
     * key throws NullPointerException.
     */
    private List<Map<String, Float>> coordinates;
    /**
     * width and height set the size of the bitmap that clear() creates, so the setters affect only
     * later bitmaps.
     */
    private int width;
    private int height;

    private Paint paintF;
    private Paint paintB;

    private ImageView imageView;

    private Bitmap bitmap;
    /**
     * undo() and clear() replace this with a new Canvas, so a reference kept from before draws
     * onto a bitmap that is no longer shown.
     */
    public Canvas canvas;

    /**
     * What the call screen draws with. messageNumber counts the drawings sent and received.
     */
    public Paint drawPaint;
    public int messageNumber;

    /**
     * Each rectangle recorded here keeps a copy of the board as it was before it, for undo.
     */
    private final List<Bitmap> undoBitmaps = new ArrayList<>();
    /**
     * Only add(LineMessage) takes a snapshot, so entries must be added one at a time through it
     * for the two lists to stay in step.
     */
    public final List<LineMessage> undoList = new ArrayList<LineMessage>() {
        @Override
        public boolean add(LineMessage lineMessage) {
            // The copy is mutable because a Canvas needs a mutable bitmap once undo() restores it.
            undoBitmaps.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            return super.add(lineMessage);
        }
    };

    /**
     * A zero or negative size makes createBitmap throw IllegalArgumentException. This constructor
     * does not show the bitmap in the view.
     */
    public WhiteBoard(int width, int height, ImageView imageView){

        this.width = width;
        this.height = height;
        this.imageView = imageView;

        imageView.setClickable(true);

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /**
     * The board of the call screen: a bitmap of the display's size, shown in the view, which must
     * be an ImageView.
     */
    public WhiteBoard(View view, Paint drawPaint) {
        // The bitmap is sized to the display in pixels, not to the view, and a view that is not an
        // ImageView throws ClassCastException here.
        this(view.getResources().getDisplayMetrics().widthPixels, view.getResources().getDisplayMetrics().heightPixels, (ImageView) view);
        this.drawPaint = drawPaint;
        imageView.setImageBitmap(bitmap);
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    /**
     * Replays a drawing of the other party, an OperationMessage in JSON, in the sender's colour;
     * the local colour stays. A message that holds no drawing is left alone.
     */
    public void drawRemote(String message) throws XMPPException {
        // Gson returns null for empty input and throws JsonSyntaxException on malformed JSON; that
        // exception is not caught here.
        OperationMessage operation = new Gson().fromJson(message, OperationMessage.class);
        if (operation == null || operation.action == null) {
            return;
        }
        // The copy keeps drawPaint unchanged; the size-only constructor leaves drawPaint null.
        Paint paint = new Paint(drawPaint);
        paint.setColor(operation.currentColor);
        switch (operation.action) {
            case "drawRectangle":
                canvas.drawRect(operation.startX, operation.startY, operation.endX, operation.endY, paint);
                break;
            case "drawLine":
                canvas.drawLine(operation.startX, operation.startY, operation.endX, operation.endY, paint);
                break;
            case "drawCircle":
                // As drawn locally: 10 px around the start point.
                canvas.drawCircle(operation.startX, operation.startY, 10.0f, paint);
                break;
        }
        // The counter and the refresh also happen when the action matches none of the cases and
        // nothing was drawn.
        messageNumber += 1;
        imageView.setImageBitmap(bitmap);
        imageView.invalidate();
    }

    /**
     * Takes the last recorded rectangle off: the board goes back to how it was before it. With
     * nothing recorded the board stays as it is.
     */
    public void undo() {
        if (undoList.isEmpty()) {
            return;
        }
        // The last entry and the last snapshot are removed together, so the two lists keep the
        // same length.
        undoList.remove(undoList.size() - 1);
        bitmap = undoBitmaps.remove(undoBitmaps.size() - 1);
        // A new Canvas is needed because the old one still targets the bitmap that was replaced.
        canvas = new Canvas(bitmap);
        imageView.setImageBitmap(bitmap);
    }

    public Paint getPaintB() {
        return paintB;
    }

    public void setPaintB(Paint paintB) {
        this.paintB = paintB;
        // The given Paint object itself is changed, not a copy; this border paint outlines shapes,
        // while the fill paint fills their interiors.
        paintB.setAntiAlias(true);
        paintB.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintF() {
        return paintF;
    }

    public void setPaintF(Paint paintF) {
        this.paintF = paintF;
        paintF.setAntiAlias(true);
        paintF.setStyle(Paint.Style.FILL);
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public List<Map<String, Float>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Map<String, Float>> coordinates) {
        this.coordinates = coordinates;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * A null shape makes the switch throw NullPointerException. Shapes drawn here are not added to
     * undoList.
     */
    public void draw(){
        Path path;
        int line_thickness = 3;
        int circle_radius = 40;

        for(Map<String, Float> map: coordinates) {

            switch (shape) {
                case Constants.POLYGON:

                    int middleX;
                    int middleY;
                    // When start is not greater than end, the midpoint is moved back by the
                    // radius. For example, start 100 and end 300 give 200 - 40 = 160, while start
                    // 300 and end 100 keep 200.
                    if (map.get("start_x") > map.get("end_x")) {
                        middleX = (int) ((map.get("start_x") + map.get("end_x")) / 2);
                    } else {
                        middleX = (int) (((map.get("start_x") + map.get("end_x")) / 2) - circle_radius);
                    }

                    if (map.get("start_y") > map.get("end_y")) {
                        middleY = (int) ((map.get("start_y") + map.get("end_y")) / 2);
                    } else {
                        middleY = (int) (((map.get("start_y") + map.get("end_y")) / 2) - circle_radius);
                    }

                    canvas.drawCircle(middleX, middleY, circle_radius, paintB);
                    middleX = (int) ((float) map.get("end_x"));
                    middleY = (int) ((float) map.get("end_y"));
                    canvas.drawCircle(middleX, middleY, circle_radius, paintB);
                    // The stroke width is set after both circles are drawn, so only later drawing
                    // with paintB uses it: 10 × 0.8 = 8 px.
                    float linewidth = (float) (Constants.LINE_THICKNESS * 0.8);
                    paintB.setStrokeWidth(linewidth);
                    break;

                case Constants.RECTANGLE:
                    path = new Path();
                    path.moveTo(map.get("start_x"), map.get("start_y"));
                    path.lineTo(map.get("start_x"), map.get("end_y"));
                    path.lineTo(map.get("end_x"), map.get("end_y"));
                    path.lineTo(map.get("end_x"), map.get("start_y"));
                    path.lineTo(map.get("start_x"), map.get("start_y"));
                    path.close();
                    // The fill is drawn first so the paintB outline lies on top of it.
                    canvas.drawPath(path, paintF);
                    canvas.drawPath(path, paintB);
                    break;

                case Constants.CIRCLE:

                    // The radius is the distance from start to end. For example, (0,0) to (30,40)
                    // gives √(900 + 1600) = 50.
                    float maxX = Math.max(map.get("start_x"), map.get("end_x"));
                    float minX = Math.min(map.get("start_x"), map.get("end_x"));
                    float maxY = Math.max(map.get("start_y"), map.get("end_y"));
                    float minY = Math.min(map.get("start_y"), map.get("end_y"));
                    float xDiff = (float) Math.pow(maxX - minX, 2);
                    float yDiff = (float) Math.pow(maxY - minY, 2);
                    double radius = Math.sqrt(xDiff + yDiff);
                    float smallDiffX, bigDiffX, smallDiffY, bigDiffY;
                    if (map.get("start_x") > map.get("end_x")) {
                        smallDiffX = map.get("end_x");
                        bigDiffX   = map.get("start_x");
                        // Each edge is pushed out by the radius and padded by line_thickness. For
                        // example, with start 100, end 200 and radius 50, the edges are 47 and
                        // 253.
                        smallDiffX = (float) ((smallDiffX - radius) - line_thickness);
                        bigDiffX   = (float) ((bigDiffX + radius) + line_thickness);
                    } else {
                        smallDiffX = map.get("start_x");
                        bigDiffX   = map.get("end_x");
                        smallDiffX = (float) ((smallDiffX - radius) - line_thickness);
                        bigDiffX   = (float) ((bigDiffX + radius) + line_thickness);
                    }

                    if (map.get("start_y") > map.get("end_y")) {
                        smallDiffY = map.get("end_y");
                        bigDiffY   = map.get("start_y");
                        smallDiffY = (float) ((smallDiffY - radius) - line_thickness);
                        bigDiffY   = (float) ((bigDiffY + radius) + line_thickness);
                    } else {
                        smallDiffY = map.get("start_y");
                        bigDiffY   = map.get("end_y");
                        smallDiffY = (float) ((smallDiffY - radius) - line_thickness);
                        bigDiffY   = (float) ((bigDiffY + radius) + line_thickness);
                    }
                    // The oval covers the start-to-end box grown on every side by the radius plus
                    // line_thickness, so the shape is a true circle only when that box is square.
                    RectF oval = new
                            RectF(
                            smallDiffX,
                            smallDiffY,
                            bigDiffX,
                            bigDiffY);

                    path = new Path();

                    path.addArc(oval, 0, 360);

                    path.close();
                    canvas.drawPath(path, paintF);
                    canvas.drawPath(path, paintB);
                    break;

                case Constants.LINE:
                    // Lines use only the border paint, at whatever stroke width it carries from
                    // setup or from the polygon case.
                    canvas.drawLine(
                            map.get("start_x"),
                            map.get("start_y"),
                            map.get("end_x"),
                            map.get("end_y"),
                            paintB);
                    break;

                default:
                    Log.i("WhiteBoard", "default");
            }
        }
        imageView.setImageBitmap(bitmap);
        imageView.invalidate();
    }

    public void clear(){
        // Replace the drawing surface with a fresh empty bitmap
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The undo snapshots are kept, so calling undo() after clear() brings back an earlier
        // drawing.
        canvas = new Canvas(bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
