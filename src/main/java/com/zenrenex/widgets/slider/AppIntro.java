/*
 * Builds the whole intro screen in code: a vertical root with the pager taking all leftover
 * height, a 1dp separator and a 56dp bottom bar. The slides list feeds both the pager adapter and
 * the dots. addSlide appends to it, tells the adapter and redraws the controls. The page-change
 * listener keeps currentPosition in step with the pager, and actualizarControles reads it with the
 * showSkip and progressButtonEnabled flags to choose which buttons show and which dot is
 * highlighted. The fields are only created in onCreate, so the setters and addSlide must be called
 * after super.onCreate.
 */
package com.zenrenex.widgets.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrenex.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro screen: the slides added with addSlide in a ViewPager, and below them a separator line and
 * a bar with a skip button, one dot per slide and a next button that becomes done on the last
 * slide. Subclasses add their slides in onCreate and react in onSkipPressed, onDonePressed and
 * onSlideChanged.
 */
public abstract class AppIntro extends AppCompatActivity {

    /**
     * Owned here and read by the adapter by position. Adding a page means appending to this list
     * and then calling notifyDataSetChanged, which is what addSlide does.
     */
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private View separator;
    private LinearLayout indicator;
    private Button btnSkip, btnNext, btnDone;
    private boolean showSkip = true;
    private boolean progressButtonEnabled = true;
    private boolean vibrate;
    private int vibrateIntensity = 20;
    private int selectedIndicatorColor = Color.WHITE;
    private int unselectedIndicatorColor = Color.GRAY;
    /**
     * Index of the slide shown. It starts at 0, matching the pager's first page, and is changed
     * only in onPageSelected.
     */
    private int currentPosition;
    private static final String KEY_PAGER_ID = "app_intro_pager_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        // On recreation, the pager takes back the id saved in onSaveInstanceState.
        // FragmentPagerAdapter names its fragments after the container id, so the same id lets the
        // restored fragments be matched to this new pager; a freshly generated id would not match
        // them.
        int pagerId = savedInstanceState != null ? savedInstanceState.getInt(KEY_PAGER_ID, View.NO_ID) : View.NO_ID;
        pager.setId(pagerId != View.NO_ID ? pagerId : View.generateViewId());
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible slide; off-screen slides
        // go no further than STARTED.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        // Height 0 with weight 1 gives the pager all the height the separator and the bar leave
        // free.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        separator = new View(this);
        separator.setBackgroundColor(Color.LTGRAY);
        root.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

        FrameLayout bar = new FrameLayout(this);
        btnSkip = crearBoton(R.string.str_ignorar);
        btnNext = crearBoton(R.string.str_siguiente);
        btnDone = crearBoton(R.string.str_finalizar);
        indicator = new LinearLayout(this);
        bar.addView(btnSkip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Next and done share the end slot. actualizarControles makes the one not in use GONE, so
        // at most one of them shows and they never overlap.
        bar.addView(btnNext, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        bar.addView(btnDone, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));

        setContentView(root);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrar();
                onSkipPressed(getCurrentSlide());
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrar();
                // Moves one page with animation. The page-change listener then updates
                // currentPosition and the controls; on the last page next is hidden, so this click
                // is not reachable there.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrar();
                onDonePressed(getCurrentSlide());
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The previous slide has to be read before currentPosition is overwritten, because
                // it is passed as oldFragment.
                Fragment anterior = slides.get(currentPosition);
                currentPosition = position;
                actualizarControles();
                onSlideChanged(anterior, slides.get(position));
            }
        });
        // First pass, so the bar matches the flags before any slide exists. With no slides ultimo
        // is true (0 >= -1), so done shows instead of next.
        actualizarControles();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager id so onCreate can reuse it after recreation.
        outState.putInt(KEY_PAGER_ID, pager.getId());
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        // Example: on index 1 with two slides, ultimo is 1 >= 1, true. Adding a third slide makes
        // it 1 >= 2, false, so next replaces done and a third dot appears.
        adapter.notifyDataSetChanged();
        actualizarControles();
    }

    public void showSkipButton(boolean showSkip) {
        this.showSkip = showSkip;
        actualizarControles();
    }

    /**
     * With false neither next nor done is shown, so the slides can only be swiped.
     */
    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
        actualizarControles();
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Length of the vibration on each button press, in milliseconds.
     */
    public void setVibrateIntensity(int vibrateIntensity) {
        this.vibrateIntensity = vibrateIntensity;
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
        actualizarControles();
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }

    private Fragment getCurrentSlide() {
        // Reads the pager's own current item rather than currentPosition.
        return slides.get(pager.getCurrentItem());
    }

    private void actualizarControles() {
        // True on the last index: with 4 slides at position 3, the test is 3 >= 3.
        boolean ultimo = currentPosition >= slides.size() - 1;
        // Skip becomes INVISIBLE when turned off, while next and done become GONE.
        btnSkip.setVisibility(showSkip ? View.VISIBLE : View.INVISIBLE);
        btnNext.setVisibility(progressButtonEnabled && !ultimo ? View.VISIBLE : View.GONE);
        btnDone.setVisibility(progressButtonEnabled && ultimo ? View.VISIBLE : View.GONE);

        // The dots are rebuilt from scratch each time, so their count always equals slides.size()
        // and only one matches currentPosition.
        indicator.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            GradientDrawable punto = new GradientDrawable();
            punto.setShape(GradientDrawable.OVAL);
            punto.setColor(i == currentPosition ? selectedIndicatorColor : unselectedIndicatorColor);
            // The current dot is fully opaque, the others faded, so they differ even with one colour.
            punto.setAlpha(i == currentPosition ? 255 : 100);
            View vista = new View(this);
            vista.setBackground(punto);
            // Each dot is 8dp square with 4dp on each side, so n dots take 16·n dp of width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(4), 0, dp(4), 0);
            indicator.addView(vista, params);
        }
    }

    private void vibrar() {
        // Vibrates only if setVibrate(true) was called, for vibrateIntensity milliseconds.
        if (vibrate) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrateIntensity);
        }
    }

    private Button crearBoton(int texto) {
        Button boton = new Button(this);
        boton.setText(texto);
        boton.setBackgroundColor(Color.TRANSPARENT);
        return boton;
    }

    private int dp(int dp) {
        // Converts dp to pixels and truncates: at density 2.75, dp(8) is 22.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
