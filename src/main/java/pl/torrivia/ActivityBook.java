package pl.torrivia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.torrivia.adapters.TasksAdapter;
import pl.torrivia.session.SessionObject;

/**
 * Klasa obsługująca ekran: BOOK
 */
public class ActivityBook extends ActivityClass implements ApiReferenceDelegate {

    private TextView textViewEmail;

    private ApiReference arTasks;

    private TextView textViewExpDate;
    private RelativeLayout loader;
    private String bookID;
    private GridView tasksGrid;
    private EditText search;
    private ArrayList<Map<String, String>> tasksOriginal = new ArrayList<Map<String, String>>();
    private ArrayList<Map<String, String>> tasksActual = new ArrayList<Map<String, String>>();
    private String share_url = "http://tasks-portal.example";


	/*
	 * (non-Javadoc)
	 * @see pl.torrivia.ActivityClass#onCreate(android.os.Bundle)
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The starting Intent must carry the extras "id", "name" and "author"; title and author
        // are shown from them without waiting for the server.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        loader = (RelativeLayout) findViewById(R.id.loader);

        //pobieram id książki
        bookID = getIntent().getExtras().getString("id");

        //pobieram nazwę i autora książki, żeby nie musieć czekać na serwer z jej pobraniem
        String bookTitleS = getIntent().getExtras().getString("name");
        String bookAuthorS = getIntent().getExtras().getString("author");


        //przypisuje informacje
        TextView bookTitle = (TextView) findViewById(R.id.book_book_title);
        TextView bookAuthor = (TextView) findViewById(R.id.book_book_authors);
        textViewEmail = (TextView) findViewById(R.id.main_user_email);
        textViewExpDate = (TextView) findViewById(R.id.main_account_exp);

        //uzupełniam e-mail w stopce
        textViewEmail.setText(SessionObject.email);

        //instancja gridu z zadaniami
        tasksGrid = (GridView) findViewById(R.id.tasksGrid);
        search = (EditText) findViewById(R.id.book_search_task);

        //uruchamiam akcję wyszukiwania po kliknięciu ikonki lupki
        ImageView search_icon = (ImageView) findViewById(R.id.book_search_icon);
        search_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	//"udaję zdarzenie enćer"
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                // The icon re-runs the filter on the current text besides hiding the keyboard.
                filterTask(search.getText().toString());
            }
        });

        //uruchamiam akcję filtrowania zadań na ekranie każdorazowa zmiana tekstu w polu
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterTask(s); //filtruj
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //po kliknięciu enter lub ok na klawiaturze
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            //wykryj wciśnięcie enter i obsłużne jego zdarzenie
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only hides the keyboard; the text watcher has already filtered on each
                // keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //"udaję zdarzenie enćer"
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
                // Returns false even for the search action, so the default editor handling still
                // runs.
                return handled;
            }
        });




        //przypisanie pobranych zmiennych
        bookTitle.setText(bookTitleS);
        bookAuthor.setText(bookAuthorS);

        //handler przycisku wstecz
        ImageView bookLogoBack = (ImageView) findViewById(R.id.book_logo_back);
        bookLogoBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Called last because the callbacks use loader and tasksGrid, which are bound above.
        getBooksTasks(bookID);
	}

	/**
	 * Wysyłanie żądania o listę zadań
	 */
    public void getBooksTasks(String bookID) {
        // Every callback hides the loader again, whether the request succeeds or fails.
        loader.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        params.put("books_id", bookID);
        params.put("page", "1");
        // Page 1 with a page size of 10000 fetches all tasks at once, because filtering is done
        // locally over this list.
        params.put("per_page", "10000");

        arTasks = new ApiReference(this);
        arTasks.encryptedPostConnectionWithUrl("http://tasks-portal.example/api/tasks", params, SessionObject.user_id);

    }

    @Override
    public void onJsonError(ApiReference ar, String json, String error) {
        loader.setVisibility(View.GONE);
        showOffline();
    }

    @Override
    public void onJsonReturn(ApiReference ar, JSONArray response) {
        // Tasks are expected as an object, so an array reply only hides the loader.
        loader.setVisibility(View.GONE);
    }

    /**
     * Poprawna odpowiedź na żądania!
     */
    @Override
    public void onJsonReturn(ApiReference ar, JSONObject response) {
        super.onJsonReturn(ar, response);
        loader.setVisibility(View.GONE);

        // Only the reply to the latest task request is handled; each retry creates a new
        // ApiReference, so replies to earlier requests fall through here.
        if(ar==arTasks) {
            try {
                // The flag is compared as the string "false"; any other value leaves the grid as
                // it was and shows no offline screen.
                if(response.getString("error").equals("false")) {
                    prepareTasks(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showOffline();
            }
        }
    }

    @Override
    public void onApiError(ApiReference ar) {
        loader.setVisibility(View.GONE);
        showOffline();
    }

    /*
     * (non-Javadoc)
     * @see pl.torrivia.ActivityClass#getShareUrl()
     */
    @Override
    protected String getShareUrl() {
        return share_url;
    }

    /*
     * (non-Javadoc)
     * @see pl.torrivia.ActivityClass#onExtendAction()
     */
    @Override
    protected void onExtendAction() {

    }

    /*
     * (non-Javadoc)
     * @see pl.torrivia.ActivityClass#onOfflineAction()
     */
    @Override
    protected void onOfflineAction() {
        //ponów próbę pobrania
        getBooksTasks(bookID);
    }


    /**
     * Przygotowuję listę zadań do prezentowania na ekranie
     * @param response
     */
    public void prepareTasks(JSONObject response) {
        // The list is rebuilt from scratch on every response, so a retry does not add duplicates.
        try {
            //czyszczę zawartość oryginalnej tablicy
            tasksOriginal.clear();

            //pobieram tablicę zadań
            JSONObject jObj = response.getJSONObject("data");
            // Replaces the default share link; a missing "shareurl" throws and ends in the offline
            // screen.
            share_url = jObj.getString("shareurl");
            JSONArray jArray = jObj.getJSONArray("tasks");

            //zmienna pomocnicza przetrzymująca tablicę mapy
            Map<String, String> mapTaskTmp;

            //obiekty pomocnicze przy pobieraniu danych JSON
            JSONObject jObject;

            for (int i = 0; i < jArray.length(); i++)
            {

                //pobieram kolejny obiekt z tablicy tasks
                jObject = jArray.getJSONObject(i);

                //przetrzymuję obiekt JSON z dokładającą listą
                mapTaskTmp	= new HashMap<String, String>();

                //dodaję w mapie id i name
                mapTaskTmp.put("id", jObject.getString("id"));
                mapTaskTmp.put("name", jObject.getString("name"));
                // Only id and name are kept; filtering searches "name".
                tasksOriginal.add(mapTaskTmp);
            }

            /*
            Przypisuję Adapter
             */
            TasksAdapter adapter = new
                    TasksAdapter(this, R.layout.tasks_row, tasksOriginal);
            tasksGrid.setAdapter(adapter);
        } catch (JSONException e) {
            showOffline();
            e.printStackTrace();
        }
    }

    /**
     * Filtrujemy tablicę metodą contains dpasowanych fraz
     * @param search
     */
    public void filterTask(CharSequence search) {

        //kopiuje do tablicy
        tasksActual.clear();

        for (int i = 0; i < tasksOriginal.size(); i++) {
            Map<String, String> tmpTask = tasksOriginal.get(i);

            String name = tmpTask.get("name");
            // Substring match, case-sensitive; an empty query matches every name, so clearing the
            // field brings back the full list.
            if (name.contains(search)) {
                tasksActual.add(tmpTask);
            }
        }

        /*
        Przypisuję Adapter
         */
        TasksAdapter adapter = (TasksAdapter) tasksGrid.getAdapter();
        //lista zadań mogła jeszcze nie zostać pobrana
        if (adapter == null) {
            return;
        }
        adapter.refill(tasksActual);
    }

    //uruchamiam kolejny ekran po kliknięciu na link
    public void openTask(View v) {
        //pobieram informacje z widoku zawierającego atrybut z id,name itp.
        RelativeLayout clickedRow = (RelativeLayout) v.getParent();
        // Depends on the tasks_row layout: the clicked view's parent must be a RelativeLayout
        // whose first child holds the id and whose second holds the name.
        TextView id = (TextView) clickedRow.getChildAt(0);
        TextView name = (TextView) clickedRow.getChildAt(1);

        //uruchamiam aktywność
        Intent i = new Intent(this, ActivityTask.class);
        // The next screen reads the id under "tasks_id", not "id" as this screen does.
        i.putExtra("tasks_id", id.getText().toString()); //przekazuję do ekranu id zadania
        i.putExtra("name", name.getText().toString()); //nazwę
        startActivity(i);
    }

}
