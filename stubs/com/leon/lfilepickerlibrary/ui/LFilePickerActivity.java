// Stand-in for LFilePicker's screen: a plain list of the folders and the matching files of one
// folder (UI built in code). A folder opens, ".." goes up; the chosen paths are the result.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LFilePickerActivity extends Activity {

    public static final String START_PATH = "startPath";
    public static final String IS_GREATER = "isGreater";
    public static final String FILE_SIZE = "fileSize";
    public static final String MULTIPLE = "multiple";
    public static final String FILTER = "filter";

    private final List<File> entries = new ArrayList<>();
    private TextView pathView;
    private ListView list;
    private boolean multiple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiple = getIntent().getBooleanExtra(MULTIPLE, true);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        list = new ListView(this);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = entries.get(position);
            if (f.isDirectory()) {
                show(f);
            } else if (!multiple) {
                finishWith(new ArrayList<>(Arrays.asList(f.getAbsolutePath())));
            }
        });
        root.addView(pathView);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multiple) {
            Button done = new Button(this);
            done.setText("确定");
            done.setOnClickListener(v -> {
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    if (list.isItemChecked(i) && entries.get(i).isFile()) paths.add(entries.get(i).getAbsolutePath());
                }
                finishWith(paths);
            });
            root.addView(done);
        }
        setContentView(root);
        String start = getIntent().getStringExtra(START_PATH);
        File dir = start == null ? null : new File(start);
        show(dir != null && dir.isDirectory() ? dir : Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        entries.clear();
        List<String> names = new ArrayList<>();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : children) {
                if (f.isDirectory() || listed(f)) {
                    entries.add(f);
                    names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
                }
            }
        }
        pathView.setText(dir.getAbsolutePath());
        list.clearChoices();
        list.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
    }

    private boolean listed(File f) {
        long size = getIntent().getLongExtra(FILE_SIZE, 0);
        if (size > 0 && (getIntent().getBooleanExtra(IS_GREATER, true) ? f.length() <= size : f.length() >= size)) {
            return false;
        }
        String[] endings = getIntent().getStringArrayExtra(FILTER);
        if (endings == null) return true;
        for (String e : endings) {
            if (f.getName().toLowerCase().endsWith(e.toLowerCase())) return true;
        }
        return false;
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
        finish();
    }
}
