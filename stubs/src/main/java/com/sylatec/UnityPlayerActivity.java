// Stand-in for the Unity game engine's launcher activity (com.sylatec.UnityPlayerActivity): it
// shows an empty FrameLayout where the game would run, so the app's banner can attach to it.
package com.sylatec;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
