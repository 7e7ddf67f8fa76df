/*
 * Shows the details of one past order from an OrderDetailsResponse: number, name, store, optional
 * coupon, amount, discount and delivery fee. The constructor stores the order. onCreate inflates
 * the layout, bindViews looks up every view and setViews fills them, formatting money with
 * PriceFormat.formatBRL. The OK button closes the dialog, and two helpers build text from a Pizzas
 * model.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Pizzas;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDialog extends BaseDialog {
    private TextView orderNumberTv;
    private TextView contentTv;
    private TextView unitTv;

    /**
     * This is the order whose values setViews displays, and it is read only after onCreate.
     */
    private OrderDetailsResponse mOrder;
    private TextView couponTv;
    private TextView amounTv;
    private TextView discountTv;
    private TextView deliveryTv;
    private Button okBtn;

    public OrderDetailDialog(Context context, OrderDetailsResponse order) {
        super(context);
        this.mOrder = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_detail);

        // bindViews must run first, since setViews writes into the fields it assigns.
        bindViews();
        setViews();
    }

    private void setViews() {
        View couponLineContainer = findViewById(R.id.couponLineContainer);

        orderNumberTv.setText(getContext().getString(R.string.extract_order_number, mOrder.getNumber()));
        contentTv.setText(mOrder.getOrderName());
        unitTv.setText(getContext().getString(R.string.extract_order_store, mOrder.getStore()));
        // Without a coupon, both the coupon text and its line container are hidden, so no empty
        // row appears.
        if (mOrder.hasCoupon()) {
            couponTv.setText(getContext().getString(R.string.extract_order_coupon, mOrder.getCoupon()));
        } else {
            couponTv.setVisibility(View.GONE);
            couponLineContainer.setVisibility(View.GONE);
        }
        amounTv.setText(PriceFormat.formatBRL(mOrder.getAmount()));
        // The discount and delivery values are formatted as currency first and then inserted into
        // their label string resources.
        discountTv.setText(getContext().getString(R.string.dialog_order_detail_order_discount,
                PriceFormat.formatBRL(mOrder.getDiscount())));

        deliveryTv.setText(getContext().getString(R.string.dialog_order_detail_order_delivery,
                PriceFormat.formatBRL(mOrder.getShipment())));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void setPizzaCharateristics(Pizzas pizza, StringBuilder pizzaString) {
        // Appends the size and border in parentheses with a trailing space. For example, a size M
        // with border X adds "(M - X) " to the builder.
        pizzaString.append("(").append(pizza.getSize()).append(" - ").append(pizza.getBorder()).append(") ");
    }

    @NonNull
    private List<String> getTastesStringsFromPizza(Pizzas pizza) {
        List<String> tastes = new ArrayList<>();
        // Keeps taste names in their original order and skips tastes without a name, so a pizza
        // whose tastes all lack names yields an empty list.
        for (Tastes taste : pizza.getTastes()
                ) {
            if (taste.getName() != null) {
                tastes.add(taste.getName());
            }
        }
        return tastes;
    }

    private void bindViews() {
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        contentTv = (TextView) findViewById(R.id.order_content_tv);
        unitTv = (TextView) findViewById(R.id.unity_content_tv);
        couponTv = (TextView) findViewById(R.id.coupon_content_tv);
        amounTv = (TextView) findViewById(R.id.order_detail_amount_tv);
        discountTv = (TextView) findViewById(R.id.order_detail_discount_tv);
        deliveryTv = (TextView) findViewById(R.id.order_detail_delivery_tv);
        okBtn = (Button) findViewById(R.id.order_detail_ok_btn);
    }
}
