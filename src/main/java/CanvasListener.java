/*
 * Callback through which a canvas reports to its owner that it was dismissed.
 */
import javax.microedition.lcdui.Canvas;

public interface CanvasListener {
	void onCanvasDismissed(Canvas canvas);
}
