/*
 * Lists feedback entries with row selection and deletes the selected rows after a confirm dialog.
 * The data comes from LookFeedbackViewModel's LiveData and reaches the base class through
 * onDataReceived. The two bottom buttons and every onResume ask the view model to load again. The
 * view model is obtained from the host activity's scope, so it is shared with, and outlives, any
 * recreated instance of this fragment while that activity lives.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.lookfeedback;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.view.View;

import com.brivanix.kuaiya.ws.component.adapter.recyclerview.select.SelectableAdapter;
import com.brivanix.kuaiya.ws.component.dialog.base.DialogButtonStyle;
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog;
import com.brivanix.kuaiya.ws.component.fragment.recycler.BaseRecyclerFragment;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.Feedback;

import java.util.ArrayList;

/**
 * 使用mvvm架构，负责显示与右上角的删除
 */

public class LookFeedbackFragment extends BaseRecyclerFragment<Feedback> {

    /**
     * This stays null until initViewModel runs, which is why onResume checks it first.
     */
    private LookFeedbackViewModel viewModel;
    private final boolean enabled;

    public LookFeedbackFragment() {
        enabled = true;
    }


    @Override
    protected void initTitleView() {
        super.initTitleView();
        titleView.setLeftButtonText(R.string.setting_developer_options);
        titleView.setLeftArrowVisible(true);
        titleView.setTitle(R.string.comm_feedback);
        titleView.setRightRedButton(R.string.comm_delete, true);
    }

    @Override
    public void onRightButtonClick() {
        // Tapping delete with nothing selected does nothing, and no dialog appears.
        if (dataAdapter.getSelectedCount() > 0) {
            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(getActivity());
            builder.setTitle(R.string.comm_delete);
            builder.setMessage(String.format(getString(R.string.comm_sure_to_delete_items), getString(R.string.comm_feedback)));
            builder.setLeftButton(R.string.comm_cancel, null);
            builder.setRightButton(R.string.comm_sure, DialogButtonStyle.RED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is read when the confirm button is tapped, not when the dialog
                    // opened.
                    viewModel.deleteFeedbacks(dataAdapter.getSelectedItems());
                }
            });
            builder.show();
        }
    }

    @Override
    protected void restorePaddingNormal() {
        super.restorePaddingNormal();
        // The edit-mode bottom padding is kept in normal mode too, which keeps the last rows clear
        // of the always-visible bottom bar.
        recyclerView.setPadding(0, 0, 0, getRecyclerViewPaddingBottomInEdit());
    }


    @Override
    protected void initBottomView() {
        super.initBottomView();
        bottomView.setVisibility(View.VISIBLE);
        bottomView.setEnabled(true);
        // Buttons 1 and 2 are labelled last and next; their clicks arrive in onButtonOneClick and
        // onButtonTwoClick.
        bottomView.setWhiteButton(1, R.string.lookfeedback_last);
        bottomView.setWhiteButton(2, R.string.lookfeedback_next);
    }

    @Override
    protected void updateBottomViewEnabled() {
        // The bar stays enabled whatever the selection count is.
        bottomView.setEnabled(true);
    }

    @Override
    public void onButtonOneClick() {
        // Button one rebuilds the view model's LiveData, while button two only refreshes it.
        viewModel.createLiveData();
    }

    @Override
    public void onButtonTwoClick() {
        viewModel.doRefresh();
    }

    @Override
    protected SelectableAdapter<Feedback> createDataAdapter() {
        LookFeedbackAdapter adapter = new LookFeedbackAdapter(getActivity());
        adapter.setSelectable(true);
        // Tapping a row toggles its selection (removeItemAt selects it); the title's delete button
        // then removes the selected rows through the view model.
        adapter.setOnItemClickListener((view, position, feedback) -> {
            onFeedbackClicked(view, position, feedback);
        });
        return adapter;
    }

    private void onFeedbackClicked(View view, int position, Feedback Feedback) {
        // The tapped position and item are passed to the base class's removeItemAt.
        removeItemAt(position, Feedback);
    }

    @Override
    protected void initViewModel() {
        final LookFeedbackVMInfo vmInfo = new LookFeedbackVMInfo();
        // Because the provider is scoped to getActivity(), the factory is used only when the
        // activity has no view model yet. A later call reuses the existing view model, and the new
        // vmInfo is ignored.
        viewModel = ViewModelProviders.of(getActivity(), new ViewModelProvider.Factory() {

            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The unchecked cast works only because the factory is asked for
                // LookFeedbackViewModel alone, in the get call below.
                return (T) new LookFeedbackViewModel(vmInfo);
            }
        }).get(LookFeedbackViewModel.class);

        // Observing with the fragment as lifecycle owner means updates arrive only while it is
        // active, and the observer is removed when it is destroyed.
        viewModel.getData().observe(this, new Observer<ArrayList<Feedback>>() {
            @Override
            public void onChanged(ArrayList<Feedback> beoItems) {
                onDataReceived(beoItems);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(viewModel != null) {
            // The list reloads on every resume, for example when returning from another screen.
            viewModel.refresh();
        }
    }

    @Override
    public boolean hasFooter() {
        // No footer row is added after the last item.
        return false;
    }

    @Override
    protected boolean hasBottomView() {
        return true;
    }
}
