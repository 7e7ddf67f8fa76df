// Stand-in for SeekBarCompat (not served here): the app only uses plain seek bar members, so
// this is an AppCompatSeekBar that layouts can name by this class.
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class SeekBarCompat extends AppCompatSeekBar {

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
