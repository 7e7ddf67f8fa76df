/*
 * Shows a vertical list of extract entries passed in through the fragment arguments. When an entry
 * is clicked, it fetches that order and opens it in an OrderDetailDialog. onCreateView runs the
 * setup in a fixed order: the arguments are read before the adapter is built from mValues, and the
 * recycler view is found before the adapter and layout manager are attached to it. The order
 * provider is created at the end of onCreateView, before any click can reach findOrder.
 */
package br.com.telvazo.pizzaprime.pizzaprime.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.OrderDetailDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.ExtractAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ExtractResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.OrderProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExtractFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private List<ExtractResponse.ExtractValue> mValues = new ArrayList<>();
    private ExtractAdapter mAdapter;
    private OrderProvider mOrderProvider;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_extract, container, false);
        getBundle();
        findViewsInLayout(rootView);
        setupAdapter();
        setupRecyclerView();
        mOrderProvider = new OrderProvider(getContext());

        return rootView;
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Replaces the empty default list; getSerializable returns null for a missing key, so
            // a bundle without it leaves mValues null when it reaches the adapter.
            mValues = (List<ExtractResponse.ExtractValue>)bundle.getSerializable("ARGS_EXTRACT_VALUES");
        }
    }

    private void findViewsInLayout(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    private void setupAdapter() {
        mAdapter = new ExtractAdapter(mValues, new ExtractAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String orderId) {
                // A JSONException from building the request is reported as a generic toast instead
                // of propagating out of the click handler.
                try {
                    findOrder(orderId);
                } catch (JSONException e) {
                    showToast("Erro inesperado.");
                }
            }
        });
    }

    private void findOrder(String orderId) throws JSONException {
        showProgress(getActivity());
        // The progress dialog is dismissed in both callbacks before the order dialog or the error
        // toast appears.
        mOrderProvider.getFindOrder(orderId, new ResponseHandler.OnResponse<OrderDetailsResponse>() {
            @Override
            public void onResponseSuccess(OrderDetailsResponse response) {
                dismissProgress();
                OrderDetailDialog dialog = new OrderDetailDialog(getContext(), response);
                dialog.show();
            }

            @Override
            public void onFailure(String error, int code) throws JSONException {
                dismissProgress();
                showToast(error);
            }
        });
    }

    private void setupRecyclerView() {
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Entries are stacked in a single vertical column.
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
    }


}
