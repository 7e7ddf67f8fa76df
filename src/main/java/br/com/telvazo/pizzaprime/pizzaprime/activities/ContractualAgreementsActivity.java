/*
 * Shows the terms of use, a plain text resource, in a scrolling text. Opened from the register
 * screen's terms links and from the settings list.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class ContractualAgreementsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractual_agreements);
        setActionsBar("Termos de Uso");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Termos de Uso");
    }
}
