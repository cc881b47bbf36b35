/*
 * Shows a centred image on a filled background, either whole or one frame at a time from a
 * horizontal strip, and reports dismissal to a listener. showNotify starts a thread that repaints,
 * waits frameDelay milliseconds and advances frameIndex. Once a duration set with setDuration has
 * passed, the thread notifies the listener. A key release or a pointer press notifies it at once,
 * and the thread ends when animatorThread no longer refers to it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas implements Runnable {

    private Image image = null;
    /**
     * The background is filled only on the first paint after the screen is shown; later frames
     * redraw just the image.
     */
    private boolean backgroundPainted = false;
    private CanvasListener listener = null;
    private int backgroundColor = 0xffffff;
    private int frameDelay = 50;
    private int frameIndex = 0;
    /**
     * When frameCount is above zero, the image is a strip of frameWidth-wide frames laid side by
     * side.
     */
    private int frameWidth = 0;
    private int frameCount = 0;

    private Thread animatorThread;
    private long startTime;
    private int delay = 0;
    private boolean delayEnabled = false;

    public SplashScreen() {
        super();
    }

    public SplashScreen(String imageResource) {

        super();

        loadImage(imageResource, 0, 0);

    }

    public SplashScreen(String imageResource, int backgroundColor) {

        super();

        loadImage(imageResource, 0, 0);
        this.backgroundColor = backgroundColor;

    }

    public SplashScreen(String imageResource, int frameWidth, int frameCount) {
        super();
        loadImage(imageResource, frameWidth, frameCount);
    }

    public SplashScreen(String imageResource, int frameWidth, int frameCount, int backgroundColor) {
        super();
        loadImage(imageResource, frameWidth, frameCount);
        this.backgroundColor = backgroundColor;
    }

    public void loadImage(String imageResource, int frameWidth, int frameCount) {

        this.frameWidth = frameWidth;
        this.frameCount = frameCount;
        
        try {
            this.image = Image.createImage(imageResource);
        } catch (IOException e) {
            System.out.println("Cannot load PNG: " + imageResource);
        }

    }

    public void setImage(Image img) {

        this.frameWidth = 0;
        this.frameCount = 0;
        this.image = img;

    }

    public void setFrames(Image img, int frameWidth, int frameCount) {

        this.frameWidth = frameWidth;
        this.frameCount = frameCount;
        this.image = img;

    }

    public void setDuration(int delay) {
        this.delay = delay;
        if (delay > 0) {
            this.delayEnabled = true;
        }
    }

    public void setListener(CanvasListener listener) {
        this.listener = listener;
    }

    public void showNotify() {
        // Starts a thread only if none is recorded, so repeated show events do not run two at
        // once.
        if (animatorThread == null) {
            backgroundPainted = false;
            start();
        }
    }

    protected void hideNotify() {
        backgroundPainted = false;
        // Clearing the reference ends the running loop in run at its next check.
        animatorThread = null;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        animatorThread = new Thread(this);
        animatorThread.start();
    }

    public void stop() {
        animatorThread = null;
    }

    public void setFrameDelay(int delay) {
        frameDelay = delay;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void run() {

        Thread currentThread = Thread.currentThread();

        // A thread loops only while it is still the recorded animatorThread, so stop, hideNotify
        // or a new start ends an older one.
        while (currentThread == animatorThread) {

            synchronized (this) {

                try {

                    // Once delay milliseconds have passed since start, the listener is told and
                    // the loop is stopped.
                    if (delayEnabled && (System.currentTimeMillis() - startTime >= delay)) {
                        if (listener != null) {
                            listener.onCanvasDismissed(this);
                            stop();
                        }
                    } else {
                        // last frame reached?
                        if (frameIndex >= (frameCount - 1)) {
                            frameIndex = 0;
                        } else {
                            frameIndex++;
                        }
                        repaint();
                        // serviceRepaints draws the frame now, and wait(frameDelay) pauses while
                        // releasing this object's lock.
                        serviceRepaints();
                        wait(frameDelay);
                    }

                } catch (InterruptedException ie) {
                }

            }

        }

    }

    public void paint(Graphics g) {

        // clear the background if necessary
        if (!backgroundPainted) {
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
            backgroundPainted = true;
        }
        if (image != null) {
            if (frameCount > 0) {
                // The clip is one centred frame wide, and the strip is shifted left by frameIndex
                // widths so that frame falls inside it. Example: frameWidth 40 at index 2 draws
                // the image 80 pixels left of xMin.
                int xMin = (getWidth() >> 1) - (frameWidth >> 1);
                int yMin = (getHeight() >> 1) - (image.getHeight() >> 1);
                g.setClip(xMin, yMin, frameWidth, image.getHeight());
                g.drawImage(image, xMin - (frameIndex * frameWidth), yMin, Graphics.LEFT | Graphics.TOP);
            } else {
                int xMin = (getWidth() >> 1) - (image.getWidth() >> 1);
                int yMin = (getHeight() >> 1) - (image.getHeight() >> 1);
                g.drawImage(image, xMin, yMin, Graphics.LEFT | Graphics.TOP);
            }
        }

    }

    protected void keyReleased(int keyCode) {
        if (listener != null) {
            listener.onCanvasDismissed(this);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (listener != null) {
            listener.onCanvasDismissed(this);
        }
    }

    public void releaseImage() {
        // Drops the image reference and asks for a collection; paint then draws only the
        // background.
        image = null;
        System.gc();
    }

}
