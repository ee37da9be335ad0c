// Stand-in for ExoMedia's on-prepared listener (ExoMedia 4, whose API the screens call, is not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
