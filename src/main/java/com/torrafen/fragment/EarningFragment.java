/*
 * Shows the signed-in user's claimed coin entries as a list read once from the realtime database.
 * onCreateView binds the views, resolves the current user and builds the progress dialog. onStart
 * then shows that dialog and reads users/<uid>/coin a single time, keeping only the children whose
 * status equals Constant.claim. It hands those entries to the nested EarningAdapter. The dialog is
 * dismissed on success and on failure, and the empty-list label follows the filtered count;
 * because the read runs in onStart, the list is rebuilt every time the fragment starts again.
 */
package com.torrafen.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrafen.dineroreward.R;
import com.torrafen.helper.Constant;
import com.torrafen.helper.Model;

import java.util.ArrayList;

public class EarningFragment extends Fragment {
    public DatabaseReference mDatabase;
    public FirebaseAuth mFirebaseAuth;
    public FirebaseUser mFirebaseUser;
    /**
     * Set only when a user is signed in; onStart uses it as a path segment under users.
     */
    public String mUserId;
    public LinearLayoutManager linearLayoutManager;
    TextView txtnoitem;
    ImageView imgclear;
    int coin = 0;
    ProgressDialog Asycdialog;
    RecyclerView recyclerView;

    public EarningFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earning, container, false);
        txtnoitem = view.findViewById(R.id.txtnoitem);
        recyclerView = view.findViewById(R.id.recycleview);
        imgclear = view.findViewById(R.id.imgclear);
        // Hidden here and never shown again in this fragment, so this screen offers no way to
        // clear the history.
        imgclear.setVisibility(View.GONE);
        // Created here but attached to the RecyclerView only in onStart, just before the data
        // arrives.
        linearLayoutManager = new LinearLayoutManager(getContext());
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        if (mFirebaseUser != null) {
            mUserId = mFirebaseUser.getUid();
        }
        // Built once per view, so onStart and both listener callbacks show and dismiss the same
        // dialog.
        Asycdialog = new ProgressDialog(getContext());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Asycdialog.setMessage("Cargando...");
        Asycdialog.show();

        coin = 0;
        recyclerView.setLayoutManager(linearLayoutManager);
        // A single-value listener reads the subtree once and then detaches, so later database
        // changes are not reflected until the next onStart. orderByChild only sorts the children
        // by status; the actual filtering happens in onDataChange.
        mDatabase.child("users").child(mUserId).child("coin").orderByChild("status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A fresh list on every callback, so a restarted fragment never shows duplicated
                // rows.
                ArrayList<Model> modelArrayList = new ArrayList<>();
                if (dataSnapshot.exists()) {
                    for (DataSnapshot coinSnapshot : dataSnapshot.getChildren()) {
                        // Keeps only claimed entries: a child whose status is "reclamado" is
                        // shown, while one whose status is "solicitado" is skipped.
                        if (coinSnapshot.child("status").getValue().equals(Constant.claim)) {
                            // Filled through Model's no-argument constructor and its public
                            // fields.
                            Model model = coinSnapshot.getValue(Model.class);
                            modelArrayList.add(model);
                        }
                    }
                }
                if (modelArrayList.size() == 0) {
                    txtnoitem.setVisibility(View.VISIBLE);
                } else {
                    txtnoitem.setVisibility(View.GONE);
                }

                // A new adapter replaces the previous one on every onStart instead of updating it
                // in place.
                EarningAdapter adapter = new EarningAdapter(modelArrayList, getActivity());
                recyclerView.setAdapter(adapter);
                Asycdialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The dialog is closed first, so a failed read does not leave the screen blocked.
                Asycdialog.dismiss();
                Toast.makeText(getActivity(), "No se pudo cargar el historial", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Plain adapter over a fixed list that never watches the database, so changes appear only
     * after the fragment rebuilds it.
     */
    public class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningViewHolder>{
        Context context;
        ArrayList<Model>list;

        /**
         * Leaves list unset; only the two-argument constructor gives the adapter rows to show.
         */
        public EarningAdapter(){

        }

        public EarningAdapter(ArrayList<Model>list,Context context){
            this.list=list;
            this.context=context;
        }

        @Override
        public EarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_single,parent,false);
            return new EarningViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EarningViewHolder holder, int position) {
            final Model model=list.get(position);
            holder.setDesc(model.getDesc());
            holder.setDate(model.getDate());
            // Concatenating an empty string turns a null coin into the text "null" instead of
            // throwing.
            holder.setCoin(model.getCoin()+"");
        }

        @Override
        public int getItemCount() {
            return list.size();

        }

        /**
         * Looks up its three text views once when it is created, so binding a row only sets their
         * text.
         */
        public  class EarningViewHolder extends RecyclerView.ViewHolder{
            public TextView date,desc,coin;
            public EarningViewHolder(View itemView){
                super(itemView);
                date=itemView.findViewById(R.id.date);
                coin=itemView.findViewById(R.id.coin);
                desc=itemView.findViewById(R.id.desc);
            }

            public void setDate(String date) {
                this.date.setText(date);
            }
            public void setCoin(String coin) {
                this.coin.setText(coin);
            }
            public void setDesc(String desc) {
                this.desc.setText(desc);
            }
        }
    }


}
