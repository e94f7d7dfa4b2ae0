/*
 * Lets the caller place this layout directly through setRect while an animation flag is on. In
 * that mode, a changed layout pass re-applies the stored rect instead of running RelativeLayout's
 * normal child layout. When the layout-change flag is also set, a rect shorter than 62.5% of the
 * screen height fixes the layout height to the rect height and hides the bottom and progress
 * views.
 */
package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.utils.ViewUtils;

public class InformationAnimLayout extends RelativeLayout {

  /**
   * This starts empty, so a changed layout with the animation flag on and no prior setRect call
   * gives the layout zero size.
   */
  private Rect rect = new Rect(0, 0, 0, 0);
  private boolean isUserAnim;
  private boolean isUserLayoutChange = true;

  public boolean isUserAnim() {
    return isUserAnim;
  }

  //是否需要设置布局的大小
  public void setIsUserLayoutChange(boolean isUserLayoutChange) {
    this.isUserLayoutChange = isUserLayoutChange;
  }

  public void setIsUserAnim(boolean isUserAnim) {
    this.isUserAnim = isUserAnim;
  }


  public InformationAnimLayout(Context context) {
    super(context);
  }

  public InformationAnimLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InformationAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // super.onLayout is skipped in this case, so children are not re-laid out during this pass.
    if (changed && isUserAnim) {
      setRect(rect);
    } else {
      super.onLayout(changed, l, t, r, b);
    }
  }

  public void setRect(Rect rect) {
    this.rect = rect;
    // This moves and sizes the view immediately without waiting for a layout pass.
    layout(rect.left, rect.top, rect.right, rect.bottom);
    if (isUserLayoutChange) {
      setLayoutParamHeight(rect);
    }
  }

  private int height;
  private View buttomView;
  private View processView;

  private void setLayoutParamHeight(Rect rect) {
    // The screen height is read once and cached; a value of 0 means it has not been read yet.
    if (height == 0) {
      height = ViewUtils.getScreenHeight();
    }
    if (buttomView == null || processView == null) {
      buttomView = findViewById(R.id.frameLayout_bottom);
      processView = findViewById(R.id.ll_progress);
    }
    int curHeight = rect.height();
    // Example: on a 1920px screen the threshold is 1200. A rect 1000px tall sets the height to
    // 1000 and hides both views, while a rect 1300px tall changes nothing. Nothing here makes the
    // hidden views visible again.
    if (curHeight < height * 0.625) {
      setHeight(curHeight);
      buttomView.setVisibility(GONE);
      processView.setVisibility(GONE);
    }
  }

  private void setHeight(int height) {
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // Skipping an unchanged height avoids calling setLayoutParams, which would request another
    // layout.
    if (layoutParams.height == height) {
      return;
    }
    layoutParams.height = height;
    setLayoutParams(layoutParams);
  }

}
