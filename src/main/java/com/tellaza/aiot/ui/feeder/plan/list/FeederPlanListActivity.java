/*
 * Lists a device's feeding plans, lets the user toggle, delete, edit or add entries, and refreshes
 * on every resume. The device comes from the DEVICE_DATA extra; without it the screen closes. A
 * pull or automatic refresh asks the presenter to load the plan from the database. The presenter
 * answers through setFeederPlanBean or getFeederPlanError. Each toggle or delete rebuilds the
 * whole plan and sends it through the presenter, rather than changing a single entry.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.feeder.plan.edit.FeederPlanEditActivity;

import java.util.ArrayList;
import java.util.List;

public class FeederPlanListActivity extends BaseActivity implements FeederPlanListContract.View {
    private DeviceInfoBean deviceInfo;
    @BindView(R.id.add_button)
    Button mAddButton;
    @BindView(R.id.emptyLayout)
    View mEmptyLayout;
    @BindView(R.id.txt_empty)
    TextView mEmptyText;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The last plan delivered by the presenter, null until the first delivery; toggles and deletes
     * edit and resend it.
     */
    private FeederPlanBean feederPlan;
    private FeederPlanAdapter adapter;
    /**
     * The adapter's backing list; setFeederPlanBean refills it in place, so the adapter picks up
     * the change after notifyDataSetChanged.
     */
    private List<FeederPlanItemBean> planItems = new ArrayList<>();
    private FeederPlanListContract.Presenter presenter;
    private FeederPlanAdapter.OnSwipeItemClickListener swipeListener = new FeederPlanAdapter.OnSwipeItemClickListener() {
        @Override
        public void onCheckItemClick(int position) {
            // The copy is shallow, so the toggle flips the same item object that planItems also
            // holds.
            List<FeederPlanItemBean> plans = new ArrayList<>(feederPlan.getPlans());
            // An out-of-range position leaves the entries unchanged, but the plan is still sent.
            if (position < plans.size() && plans.get(position) != null) {
                FeederPlanItemBean planItemBean = (FeederPlanItemBean) plans.get(position);
                // A value of 0 becomes 1, and any other value becomes 0.
                planItemBean.setOnOff(planItemBean.getOnOff() == 0 ? 1 : 0);
            }
            feederPlan.setPlans(plans);
            presenter.setFeederPlan(deviceInfo.getUid(), feederPlan);
        }

        @Override
        public void onItemClick(int position) {
            // handler_type 1 with edit_position opens the editor on an existing entry; the add
            // button uses handler_type 0 with no position.
            FeederPlanListActivity.this.startActivity(new Intent(FeederPlanListActivity.this, FeederPlanEditActivity.class)
                    .putExtra("DEVICE_DATA", FeederPlanListActivity.this.getIntent().getSerializableExtra("DEVICE_DATA"))
                    .putExtra("handler_type", 1)
                    .putExtra("edit_position", position).putExtra("INTENT_EXTRA_DATA", feederPlan));
        }

        @Override
        public void onItemDeleteClick(final int position) {
            FeederPlanListActivity.this.showConfirmDialog(
                    FeederPlanListActivity.this.getString(R.string.feeder_plan_delete_confirm), () -> {
                        List<FeederPlanItemBean> plans = new ArrayList<>(feederPlan.getPlans());
                        if (position < plans.size()) {
                            plans.remove(position);
                        }
                        feederPlan.setPlans(plans);
                        presenter.deleteFeederPlan(deviceInfo.getUid(), feederPlan);
                    });
        }

        @Override
        public void onItemLongClick(final int position) {
            // A long press deletes through the same confirm flow as the delete button.
            FeederPlanListActivity.this.showConfirmDialog(
                    FeederPlanListActivity.this.getString(R.string.feeder_plan_delete_confirm), () -> {
                        List<FeederPlanItemBean> plans = new ArrayList<>(feederPlan.getPlans());
                        if (position < plans.size()) {
                            plans.remove(position);
                        }
                        feederPlan.setPlans(plans);
                        presenter.deleteFeederPlan(deviceInfo.getUid(), feederPlan);
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeder_plan_list);
        ButterKnife.bind(this);
        setTitle(R.string.feeder_plan_list_title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        if (this.deviceInfo == null) {
            finish();
            return;
        }
        this.adapter = new FeederPlanAdapter(this.planItems);
        this.adapter.setOnSwipeItemClickListener(this.swipeListener);
        this.mRecyclerView.setAdapter(this.adapter);
        // No reference is kept here; presenter is filled only through setPresenter, which is why
        // the refresh listener checks it for null.
        new FeederPlanListPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
        this.mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (presenter != null) {
                presenter.getFeederPlanFromDB(deviceInfo.getUid());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onPostCreate, so the refresh listener is already set; the reload
        // also picks up changes made in the editor after returning to this screen.
        this.mSmartRefreshLayout.autoRefresh();
    }

    @OnClick({R.id.emptyLayout})
    void onEmptyClick() {
        // Tapping the empty area retries the load.
        this.mSmartRefreshLayout.autoRefresh();
    }

    @OnClick({R.id.add_button})
    void onClick() {
        startActivity(new Intent(this, FeederPlanEditActivity.class)
                .putExtra("INTENT_EXTRA_DATA", this.feederPlan)
                .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")).putExtra("handler_type", 0));
    }

    @Override
    public void setFeederPlanBean(FeederPlanBean feederPlanBean, boolean fromDB) {
        // Only a result with fromDB false ends the refresh animation; a database result leaves it
        // running.
        if (!fromDB) {
            this.mSmartRefreshLayout.finishRefresh();
        }
        this.feederPlan = feederPlanBean;
        // A null or empty plan list clears planItems and the adapter and shows the empty text.
        if (this.feederPlan.getPlans() != null && !this.feederPlan.getPlans().isEmpty()) {
            this.planItems.clear();
            this.planItems.addAll(this.feederPlan.getPlans());
            this.adapter.notifyDataSetChanged();
            // 8 is View.GONE, and the 0 used below is View.VISIBLE.
            this.mEmptyLayout.setVisibility(8);
        } else {
            this.planItems.clear();
            this.adapter.notifyDataSetChanged();
            this.mEmptyText.setText(R.string.no_plans);
            this.mEmptyLayout.setVisibility(0);
        }
        // The add button is enabled once any plan has arrived, even one with no entries.
        this.mAddButton.setEnabled(true);
    }

    @Override
    public void getFeederPlanError(String message) {
        this.mSmartRefreshLayout.finishRefresh();
        // Rows already shown stay visible; the message replaces the empty text only when the list
        // has no rows.
        if (this.adapter.getData() == null || this.adapter.getData().isEmpty()) {
            this.mEmptyText.setText(message);
            this.mEmptyLayout.setVisibility(0);
        }
    }

    @Override
    public void setPresenter(FeederPlanListContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
