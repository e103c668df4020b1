/*
 * Shows the signed-in user's withdrawal requests live from users/<uid>/payment and lets the user
 * delete that whole history. onCreateView binds the views and resolves the user. It wires a
 * confirm-then-delete dialog to the clear button and a scroll listener that hides that button
 * while scrolling down and shows it while scrolling up. onStart builds a FirebaseUI adapter on the
 * payment node and starts listening, and onStop stops it, so the list tracks the database only
 * while the fragment is started. The empty label starts visible and is hidden as soon as any row
 * is bound.
 */
package com.torrafen.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrafen.dineroreward.R;
import com.torrafen.helper.Payment_model;

public class WithdrawFragment extends Fragment {
    public DatabaseReference mDatabase;
    public FirebaseAuth mFirebaseAuth;
    public FirebaseUser mFirebaseUser;
    public String mUserId;
    public LinearLayoutManager linearLayoutManager;
    TextView txtnoitem;
    ImageView imgclear;
    RecyclerView recyclerView;
    FirebaseRecyclerAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the earning layout, so the same view ids are looked up.
        View view = inflater.inflate(R.layout.fragment_earning, container, false);
        recyclerView = view.findViewById(R.id.recycleview);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Calls getUid without a check, so the fragment expects a user to be signed in before its
        // view is created.
        mUserId = mFirebaseUser.getUid();
        imgclear=view.findViewById(R.id.imgclear);
        txtnoitem=view.findViewById(R.id.txtnoitem);
        // Starts visible because the only code that hides it is onBindViewHolder, which runs only
        // when at least one row exists.
        txtnoitem.setVisibility(View.VISIBLE);

        imgclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception while building or showing the dialog is caught and ignored, so the
                // tap then does nothing.
                try {
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("Borrar Historial de Retiros.");
                    builder.setMessage("Puede ayudar a hacer la app mas rapida\n\n asi que, Estás seguro que deseas borrar el historial de retiro ?");
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The count comes from the live adapter, so it reflects the rows
                            // already loaded; when it is zero the database is left untouched.
                            if (adapter.getItemCount()==0) {
                                Toast.makeText(getActivity(), "No hay ningun historial", Toast.LENGTH_SHORT).show();
                            } else {
                                // Removes the whole payment node in one call, and the listening
                                // adapter picks up the removal and empties the list.
                                mDatabase.child("users").child(mUserId).child("payment").removeValue();
                                // Shown right away because no row will be bound afterwards to hide
                                // it again.
                                txtnoitem.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "Historial de retiro borrado correctamente", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }catch (Exception e){

                }

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means scrolling down and hides the button, while a negative dy
                // means scrolling up and shows it. For example, dy = 12 hides it and dy = -5
                // brings it back. The visibility checks skip calls that would change nothing.
                if (dy > 0 && imgclear.getVisibility() == View.VISIBLE) {
                    imgclear.setVisibility(View.GONE);
                } else if (dy < 0 && imgclear.getVisibility() != View.VISIBLE) {
                    imgclear.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every onStart, so each start gets a fresh adapter bound to the current user's
        // payment node.
        DatabaseReference query = mDatabase.child("users").child(mUserId).child("payment");
        FirebaseRecyclerOptions<Payment_model> options=new FirebaseRecyclerOptions.Builder<Payment_model>().setQuery(query,Payment_model.class).build();
        adapter=new FirebaseRecyclerAdapter<Payment_model, WithdrawViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull WithdrawViewHolder holder, int position, @NonNull Payment_model model) {
                // Runs for every bound row, so the label disappears as soon as the first
                // withdrawal arrives.
                txtnoitem.setVisibility(View.GONE);
                holder.setDate(model.getDate());
                // Concatenating an empty string turns a null amount into the text "null" instead
                // of throwing.
                holder.setCoin(model.getRs()+"");
                // If setting the status throws, the row falls back to the label "Withdraw".
                try {
                    holder.setDesc(model.getStatus());
                }catch (Exception e){
                    holder.setDesc("Withdraw");
                }

            }

            @NonNull
            @Override
            public WithdrawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_single,parent,false);
                return new WithdrawViewHolder(view);
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Listening begins only once the adapter is attached; it is paired with stopListening in
        // onStop.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onStart having created the adapter, which the fragment lifecycle guarantees
        // before onStop.
        adapter.stopListening();
    }

    /**
     * Looks up the same three ids as the earning rows, because both lists inflate
     * recycleview_single.
     */
    public  class WithdrawViewHolder extends RecyclerView.ViewHolder{
        public TextView date,desc,coin;
        public WithdrawViewHolder(View itemView){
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
