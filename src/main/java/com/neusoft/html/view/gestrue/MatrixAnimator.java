/*
 * Animates the view's picture over 300 ms: it is posted to the view's handler and reposts itself
 * each run. Each frame rebuilds the view's matrix from scale, optional rotation and translation
 * that change linearly with elapsed time. On the last frame it copies the result into
 * currentMatrix and sets animationFinish again.
 */
package com.neusoft.html.view.gestrue;

class MatrixAnimator implements Runnable {

  final PicWatchView view;
  private final long startTime;
  private final float scaleStep;
  private final float scaleStart;
  private final float transXStep;
  private final float transXStart;
  private final float transYStep;
  private final float transYStart;
  private final float rotateStep;
  private final boolean rotate;
  
  MatrixAnimator(PicWatchView view,
      long startTime,
      float scaleStep,
      float scaleStart,
      float rotateStep,
      float transXStep,
	  float transXStart,
      float transYStep,
      float transYStart,
      boolean rotate) {
    this.view = view;
    this.startTime = startTime;
    this.scaleStep = scaleStep;
    this.scaleStart = scaleStart;
    this.rotateStep = rotateStep;
    this.transXStep = transXStep;
	this.transXStart = transXStart;
    this.transYStep = transYStep;
    this.transYStart = transYStart;
    this.rotate = rotate;
  }

  @Override public void run() {
    // elapsed time, capped at the 300 ms animation length
    float t = Math.min(300.0F, System.currentTimeMillis() - startTime);
    float scale =  scaleStep*t+scaleStart;
    // The start angle is read live from the view's curRot and oldRot on every frame, not fixed
    // when the animator was made.
    float rotate = rotateStep*t+(view.curRot-view.oldRot);
    float transX = transXStep*t+transXStart;
    float transY = transYStep*t+transYStart;
    
    view.animationFinish = false;
    view.matrix.reset();
    view.matrix.postScale(scale, scale);
    if (this.rotate) {
    	view.matrix.postRotate(rotate);
    }
    view.matrix.postTranslate(transX, transY);

    if (t<300.0F) {
      view.mHandler.post(this);
    } else {
      view.currentMatrix.set(view.matrix);
      view.animationFinish = true;
    }
    view.invalidate();
  }
}
