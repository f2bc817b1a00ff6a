/*
 * Highlights the selected one of three face buttons on the main screen. It sets the "_on"
 * background for the chosen face and the plain background for the other two, so exactly one button
 * looks active.
 */
package com.ixlenor.Activity;

import com.selectsoft.talkypathdfree.R;

final class FaceButtonRunnable implements Runnable {
    final MainActivity activity;
    /**
     * Index of the face to highlight; only 0, 1 and 2 have an effect.
     */
    private final byte face;

    FaceButtonRunnable(MainActivity activity, byte face) {
        this.activity = activity;
        this.face = face;
    }

    @Override
    public final void run() {
        // A value outside 0 to 2 matches no branch and leaves all three backgrounds as they are.
        // For example, face 1 gives button 1 the "_on" animation and resets buttons 0 and 2.
        if (this.face == 0) {
            this.activity.face0Button.setBackgroundResource(R.anim.button_face_0_on);
            this.activity.face1Button.setBackgroundResource(R.anim.button_face_1);
            this.activity.face2Button.setBackgroundResource(R.anim.button_face_2);
        } else if (this.face == 1) {
            this.activity.face0Button.setBackgroundResource(R.anim.button_face_0);
            this.activity.face1Button.setBackgroundResource(R.anim.button_face_1_on);
            this.activity.face2Button.setBackgroundResource(R.anim.button_face_2);
        } else if (this.face == 2) {
            this.activity.face0Button.setBackgroundResource(R.anim.button_face_0);
            this.activity.face1Button.setBackgroundResource(R.anim.button_face_1);
            this.activity.face2Button.setBackgroundResource(R.anim.button_face_2_on);
        }
    }
}
