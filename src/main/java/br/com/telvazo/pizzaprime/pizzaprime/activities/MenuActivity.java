/*
 * Shows a three-page ordering menu: pizza flavours, sweet pizzas and beverages, each a fragment in
 * a ViewPager, with tabs linked to the pages. A toolbar box icon carries a badge with the order
 * count from the shared MyPizzaBoxCheckout singleton. Tapping the icon opens MyPizzaBoxActivity
 * for a result, and the return refreshes the badge and clears the pizza fragment. startAnimator
 * and closeAnimator grow and shrink an image from the floating button. The close animation's end
 * action rebuilds the options menu, so the badge picks up a changed order count.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SectionsAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.BeveragesFragment;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.SelectPizzasFlavourFragment;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.SelectSweetPizzasFragment;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;

import com.syvador.revealator.Revealator;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;

public class MenuActivity extends BaseActivity {

    /**
     * These view fields stay null until findView runs in onCreate.
     */
    TabLayout mTabLayout;
    ViewPager mViewPager;
    ImageView floating;
    ImageView mImageViewRevealator;
    SectionsAdapter mSectionsAdapter;
    MenuItem mBoxIcon;
    SelectPizzasFlavourFragment mPizzaFragment;

    /**
     * A single shared checkout, so the count and items read here are whatever other screens have
     * put into it.
     */
    MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();

    /**
     * Sent with startActivityForResult, but onActivityResult never compares requestCode, so every
     * result gets the same handling.
     */
    private int REQUEST_CODE = 21;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardapio);
        // Must run first: setViewPager and setTabLayout both dereference the views assigned here.
        findView();
        setViewPager();
        // Runs after setViewPager, so setupWithViewPager creates one tab per adapter page.
        setTabLayout(mTabLayout);
        setActionsBar("Selecione o Sabor");
    }

    public void findView() {
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.main_tabs);
        floating = (ImageView) findViewById(R.id.floating_button);
        mImageViewRevealator = (ImageView) findViewById(R.id.imageView_revelator);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cardapio_menu, menu);

        mBoxIcon = menu.findItem(R.id.action_box);

        // Both branches use the same icon and count. Only the colours differ: accent and primary
        // when the count is above zero, transparent white when it is 0, so the icon shows with no
        // visible badge. Any exception from the badge update is caught and ignored, and the menu
        // is still returned.
        try {
            if (myPizzaBoxCheckout.getOrderCount() > 0) {
                Drawable myIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_pizza_box);

                ActionItemBadge.update(this, menu.findItem(R.id.action_box), myIcon,
                        new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.my_badge_layout,
                                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                                ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), 25),
                        myPizzaBoxCheckout.getOrderCount());
            } else {
                Drawable myIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_pizza_box);

                ActionItemBadge.update(this, menu.findItem(R.id.action_box), myIcon,
                        new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.my_badge_layout,
                                ContextCompat.getColor(getApplicationContext(), R.color.colorTransparentWhite),
                                ContextCompat.getColor(getApplicationContext(), R.color.colorTransparentWhite),
                                ContextCompat.getColor(getApplicationContext(), R.color.colorTransparentWhite), 25),
                    myPizzaBoxCheckout.getOrderCount());
            }
        } catch (Exception e) {

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        // The box opens only when the checkout holds at least one item. The tap is reported as
        // handled even when it is empty, so nothing happens then.
        if (id == R.id.action_box) {
            if (myPizzaBoxCheckout.getAllItems().size() > 0) {
                startActivityForResult(new Intent(getApplicationContext(), MyPizzaBoxActivity.class), REQUEST_CODE);
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void setViewPager() {
        mSectionsAdapter = new SectionsAdapter(getSupportFragmentManager());
        // Kept in a field so onActivityResult can call clearValues on it.
        mPizzaFragment = new SelectPizzasFlavourFragment();
        // Insertion order fixes the page indexes: 0 pizzas, 1 sweet pizzas, 2 beverages. The tab
        // index in setTabLayout and the order of tab_names depend on this.
        mSectionsAdapter.addFragment(mPizzaFragment);
        mSectionsAdapter.addFragment(new SelectSweetPizzasFragment());
        mSectionsAdapter.addFragment(new BeveragesFragment());
        mViewPager.setAdapter(mSectionsAdapter);
    }

    public void setTabLayout(TabLayout tablayout) {
        tablayout.setupWithViewPager(mViewPager);

        // With the "open_beverages" extra the screen starts on index 2, the beverages page. The
        // null check covers a pager with fewer than three pages.
        if (getIntent().getBooleanExtra("open_beverages", false)) {
            if(mTabLayout.getTabAt(2)!=null){
                mTabLayout.getTabAt(2).select();
            }
        }

        // Comes after setupWithViewPager because that call rebuilds the tabs from the adapter and
        // would replace text set earlier.
        setTabNames(tablayout);
    }

    public void setTabNames(TabLayout tabLayout) {
        TypedArray mtabNames = getResources().obtainTypedArray(R.array.tab_names);
        // tab_names must have no more entries than there are tabs (three here); otherwise getTabAt
        // returns null and setText throws.
        for (int i = 0; i < mtabNames.length(); i++) {
            tabLayout.getTabAt(i).setText(mtabNames.getText(i));
        }
    }

    public void startAnimator() {
        // Expands mImageViewRevealator outward from the floating button's position, moving along a
        // curve and also animating its children.
        Revealator.reveal(mImageViewRevealator)
                .from(floating)
                .withCurvedTranslation()
                .withChildsAnimation()
                .start();
    }

    public void closeAnimator() {
        // Restores the pizza icon and primary background so the shrink animation is visible. The
        // end action then clears both to transparent and hides the button.
        floating.setImageResource(R.drawable.icone_pizza);
        mImageViewRevealator.setBackgroundResource(R.color.colorPrimary);
        try {

            Revealator.unreveal(mImageViewRevealator)
                    .to(floating)
                    .withUnrevealDuration(400)
                    .withTranslateDuration(700)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {

                            floating.setVisibility(View.INVISIBLE);
                            floating.setImageResource(R.color.colorTransparentWhite);
                            mImageViewRevealator.setBackgroundResource(R.color.colorTransparentWhite);
                            // Causes onCreateOptionsMenu to run again, redrawing the badge with
                            // the current order count.
                            invalidateOptionsMenu();

                        }
                    })
                    .start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result refreshes the badge. clearValues runs for every result.
        if (resultCode == RESULT_CANCELED) {
            invalidateOptionsMenu();
        }
        mPizzaFragment.clearValues();
    }

}
