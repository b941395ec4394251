package norbert.com.magicmanager;

import SQL_Lite.DataBaseAdapter;
import SQL_Lite.MagicTrickDbHelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import norbert.com.interfaces.DeleteListener;

/**
 * One trick's cards: the general card first, then its notes, images and videos in SORT order.
 */
public class MagicTrickFragment extends Fragment implements DeleteListener {
    /**
     * Read by every card when it is bound.
     */
    public static boolean editMode = false;
    private DataBaseAdapter dataBaseAdapter;
    private MagicTrickAdapter adapter;
    private RecyclerView recyclerView;
    private int trickId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        trickId = getArguments().getInt(MagicTrickDbHelper.idTable2);
        dataBaseAdapter = new DataBaseAdapter(getActivity()).open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle(dataBaseAdapter.fetchTitleWithId(trickId));
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MagicTrickAdapter(dataBaseAdapter.fetchTable2dataWhereId(trickId),
                dataBaseAdapter, trickId, getActivity(), this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_magic_trick, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int type;
        switch (item.getItemId()) {
            case R.id.action_edit:
                editMode = !editMode;
                adapter.notifyDataSetChanged();
                return true;
            case R.id.action_add_note:
                type = MagicTrickDbHelper.NOTIZ;
                break;
            case R.id.action_add_image:
                type = MagicTrickDbHelper.BILD;
                break;
            case R.id.action_add_video:
                type = MagicTrickDbHelper.VIDEO;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        dataBaseAdapter.InsertTable2Data(trickId, "", type, "");
        adapter.onCursorUpdate();
        return true;
    }

    /**
     * A focused field saves by its adapter position when it loses focus, so it must lose it
     * before the row goes.
     */
    @Override
    public void onPrepareDelete() {
        View focused = recyclerView.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    @Override
    public void onViewDelete(int position) {
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onDestroy() {
        dataBaseAdapter.close();
        super.onDestroy();
    }
}
