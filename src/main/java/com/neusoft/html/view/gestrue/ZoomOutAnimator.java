package com.neusoft.html.view.gestrue;

/**
 * Animates the picture back over 300 ms: scale and position move linearly, the rotation offset
 * unwinds and the backdrop alpha fades to the target.
 */
class ZoomOutAnimator implements Runnable {

  final PicWatchView view;
  private final long startTime;
  private final float scaleStep;
  private final float scaleStart;
  private final float transXStart;
  private final float transXStep;
  private final float transYStart;
  private final float transYStep;
  private final boolean rotate;
  private final int alphaFinish;
  private final int alphaStart;

  ZoomOutAnimator(PicWatchView view, long startTime, float scaleStep, float scaleStart,
      float transXStart, float transXStep, float transYStart, float transYStep,
      boolean rotate, int alphaFinish) {
    this.view = view;
    this.startTime = startTime;
    this.scaleStep = scaleStep;
    this.scaleStart = scaleStart;
    this.transXStart = transXStart;
    this.transXStep = transXStep;
    this.transYStart = transYStart;
    this.transYStep = transYStep;
    this.rotate = rotate;
    this.alphaFinish = alphaFinish;
    this.alphaStart = view.mAlpha;
  }

  @Override public void run() {
    float t = Math.min(300.0F, System.currentTimeMillis() - startTime);
    float scale = scaleStep * t + scaleStart;
    view.animationFinish = false;
    view.matrix.reset();
    view.matrix.postScale(scale, scale);
    if (rotate) {
      view.matrix.postRotate((view.curRot - view.oldRot) * (1 - t / 300.0F));
    }
    view.matrix.postTranslate(transXStep * t + transXStart, transYStep * t + transYStart);
    view.mAlpha = (int) (alphaStart + (alphaFinish - alphaStart) * t / 300.0F);
    if (t < 300.0F) {
      view.mHandler.post(this);
    } else {
      view.currentMatrix.set(view.matrix);
      view.animationFinish = true;
    }
    view.invalidate();
  }
}
