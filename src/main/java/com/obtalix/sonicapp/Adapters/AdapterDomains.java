/*
 * Turns a list of DomainModel suggestions into tappable rows. Each bind sets the row's text and a
 * click listener holding that row's domain; a tap calls takeDomain, which sends the user id,
 * product id and domain from MyUser to the server asynchronously. The reply chooses the outcome:
 * no body shows the failed text, is_success equal to "1" opens the page the config puts after
 * DomainsActivity, and anything else shows the server's response_text. The activity given to the
 * constructor shows the toasts and starts the next page.
 */
package com.obtalix.sonicapp.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.sonicapp.Activities.MainActivity;
import com.obtalix.sonicapp.Models.ActivityPages;
import com.obtalix.sonicapp.Models.DomainModel;
import com.obtalix.sonicapp.Models.OpenSRSResponse;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.utils.AppManagerUtils.AppManager;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One row per suggested domain. Tapping a row takes that domain for the user's product; on success
 * the page after DomainsActivity opens, otherwise the server's text is shown.
 */
public class AdapterDomains extends RecyclerView.Adapter<AdapterDomains.MyViewHolder> {

    private Activity mActivity;
    private List<DomainModel> domainList;

    public AdapterDomains(Activity activity, List<DomainModel> domainList) {
        this.mActivity = activity;
        this.domainList = domainList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_domain, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The domain is read at bind time, so a recycled row gets a new listener with its new
        // domain.
        final String domain = domainList.get(position).getDomain();
        holder.item_domain_txt.setText(domain);
        holder.itemView.setOnClickListener(view -> takeDomain(domain));
    }

    private void takeDomain(String domain) {
        ApiInterfaceRetrofit apiService = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("takeDomain", " domain ==> " + domain);
        // The user id and product id are read from MyUser at tap time, so earlier steps must have
        // set them.
        apiService.getTakeDomain(MyUser.getInstance().getUserID(), MyUser.getInstance().getProductId(), domain)
                .enqueue(new Callback<OpenSRSResponse>() {
                    @Override
                    public void onResponse(Call<OpenSRSResponse> call, Response<OpenSRSResponse> response) {
                        Log.v("takeDomain", "==> " + response.body());
                        if (response.body() == null) {
                            Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_SHORT).show();
                        } else if ("1".equals(response.body().getIs_success())) {
                            Class nextActivityClass = AppManager.getInstance().getAppConfig().getNextActivity(ActivityPages.DomainsActivity.toString());
                            Intent intent = new Intent(mActivity, nextActivityClass);
                            // Clearing the task when the next page is MainActivity keeps Back from
                            // reaching the domain search again.
                            if (nextActivityClass == MainActivity.class)
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mActivity.startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, response.body().getResponse_text(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<OpenSRSResponse> call, Throwable t) {
                        // A network or parsing failure shows the same failed text as an empty
                        // reply.
                        Log.v("takeDomain", "==> onFailure " + t.toString());
                        Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return domainList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_domain_txt;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_domain_txt = itemView.findViewById(R.id.item_domain_txt);
        }
    }
}
