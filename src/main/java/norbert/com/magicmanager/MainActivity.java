package norbert.com.magicmanager;

import SQL_Lite.DataBaseAdapter;
import SQL_Lite.MagicTrickDbHelper;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The launcher: lists every trick by name, adds, opens and deletes tricks, and hosts
 * MagicTrickFragment for the opened one.
 */
public class MainActivity extends FragmentActivity {
    private DataBaseAdapter dataBaseAdapter;
    private SimpleCursorAdapter trickAdapter;
    private View trickList;
    private EditText newTrickName;
    private ActivityCallbackListener activityCallbackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dataBaseAdapter = new DataBaseAdapter(this).open();
        trickList = findViewById(R.id.trickList);
        newTrickName = (EditText) findViewById(R.id.newTrickName);

        ListView listView = (ListView) findViewById(R.id.listTricks);
        trickAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                dataBaseAdapter.fetchAllTAble1data(), new String[]{"NAME"},
                new int[]{android.R.id.text1}, 0);
        listView.setAdapter(trickAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTrick((int) id);
            }
        });
        // A long press deletes the trick with all of its cards.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dataBaseAdapter.deleteRecordTable1((int) id);
                trickAdapter.changeCursor(dataBaseAdapter.fetchAllTAble1data());
                return true;
            }
        });
        findViewById(R.id.addTrick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTrick();
            }
        });
        // Back from a trick's cards shows the list again.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            trickList.setVisibility(View.VISIBLE);
                            setTitle(R.string.app_name);
                        }
                    }
                });
    }

    private void addTrick() {
        String name = newTrickName.getText().toString();
        if (name.isEmpty()) {
            return;
        }
        dataBaseAdapter.InsertTable1Data(name, "", "", "");
        newTrickName.setText("");
        trickAdapter.changeCursor(dataBaseAdapter.fetchAllTAble1data());
        // Tricks may share a name; the one just added is the last match.
        Cursor c = dataBaseAdapter.fetchTrickWithTitle(name);
        c.moveToLast();
        int trickId = c.getInt(c.getColumnIndex(MagicTrickDbHelper.id));
        c.close();
        openTrick(trickId);
    }

    private void openTrick(int trickId) {
        MagicTrickFragment fragment = new MagicTrickFragment();
        Bundle args = new Bundle();
        args.putInt(MagicTrickDbHelper.idTable2, trickId);
        fragment.setArguments(args);
        trickList.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The listener gets every activity result from now on.
     */
    public void registerActivtyCallbackListener(ActivityCallbackListener listener) {
        activityCallbackListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityCallbackListener != null) {
            activityCallbackListener.onActivityCallback(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        trickAdapter.changeCursor(null);
        dataBaseAdapter.close();
        super.onDestroy();
    }
}
