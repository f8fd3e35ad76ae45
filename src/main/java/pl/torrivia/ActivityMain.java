/*
 * Shows a list of school books chosen by class and subject, with headers that filter the books by
 * publishing house, and opens a book's detail screen when a row is tapped. onCreate asks the
 * server for classes and subjects, and every reply comes back through onJsonReturn, which picks a
 * parser by comparing the reply's ApiReference with the three stored connection fields. Picking a
 * class saves it on the server and then reloads the pickers. Picking a subject fetches the books
 * and houses. Parsed books are kept in a full list and a filtered list: filterBooks fills the
 * filtered list and loadDataIntoListview draws it. API or JSON failures show the offline screen,
 * and onOfflineAction repeats the request that fits the current selection.
 */
package pl.torrivia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.torrivia.adapters.HeaderFilterAdapter;
import pl.torrivia.adapters.MyGridView;
import pl.torrivia.session.SessionObject;

public class ActivityMain extends ActivityClass implements ApiReferenceDelegate {
	/**
	 * The house filter currently applied; an empty string means every house, and it is passed to
	 * the header adapter so it can mark the selection.
	 */
	public String selectedHouseId = "";

	private RelativeLayout loader;

	private LinearLayout books_list;
	private MyGridView houses_filter;

	private TextView textViewEmail;
	private TextView textViewExpDate;

	/**
	 * Static, so parseSpinners and the dialog listeners reach the same buttons that onCreate
	 * bound.
	 */
	static Button subjectB;
	static Button classB;

	private LinearLayout arrowClass;
	private LinearLayout arrowSubject;

	// ids
	private String idClass = null;
	/**
	 * idClass starts from the session's class, while idSubject stays null until a subject is
	 * picked; onOfflineAction checks both to decide which request to repeat.
	 */
	private String idSubject = null;

	/**
	 * Filled by parseSpinners and read by showPickerDialog, whose dialog item index is used
	 * directly as an index into these lists.
	 */
	public static List<Map<String, String>> classesArray = new ArrayList<Map<String, String>>(); // class
	public static List<Map<String, String>> subjectsArray = new ArrayList<Map<String, String>>(); // subject
	/**
	 * Maps with "id" and "title", plus an extra "Wszystkie" entry with an empty id when the reply
	 * has more than one house.
	 */
	private List<Map<String, String>> housesOrginal;
	/**
	 * booksOrginal holds every parsed book, and booksActual holds the subset left after the house
	 * filter, which is what gets rendered.
	 */
	private ArrayList<HashMap<String, String>> booksOrginal;
	private ArrayList<HashMap<String, String>> booksActual;

	/**
	 * Kept as fields only so onJsonReturn can tell, by reference, which request a reply belongs
	 * to.
	 */
	private ApiReference subjectAndClassesCon;
	private ApiReference booksAndHousesCon;
	private ApiReference updateClassCon;

	/**
	 * URL parts of the chosen class and subject, used by getShareUrl.
	 */
	private String idClassUrl = null;
	private String idSubjectUrl = null;

	/**
	 * Replaced by the "url" value from the subjects and classes reply.
	 */
	private String share_url = "http://schoolbooks.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ETgoHome = false;
		setContentView(R.layout.activity_main);

		loader = (RelativeLayout) findViewById(R.id.loader);

		idClass = SessionObject.classes_id;

		booksOrginal = new ArrayList<HashMap<String, String>>();
		booksActual = new ArrayList<HashMap<String, String>>();
		housesOrginal = new ArrayList<Map<String, String>>();

		arrowClass = (LinearLayout) findViewById(R.id.main_arrow_class);
		arrowSubject = (LinearLayout) findViewById(R.id.main_arrow_subject);

		textViewEmail = (TextView) findViewById(R.id.main_user_email);
		textViewExpDate = (TextView) findViewById(R.id.main_account_exp);

		books_list = (LinearLayout) findViewById(R.id.main_book_list);
		houses_filter = (MyGridView) findViewById(R.id.main_houses_filter);

		textViewEmail.setText(SessionObject.email);

		classB = (Button) findViewById(R.id.main_classes_spinner);
		classB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickerDialog(v);
			}
		});

		subjectB = (Button) findViewById(R.id.main_subject_spinner);
		subjectB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickerDialog(v);
			}
		});

		// At start only the class picker is active; the subject button stays gray and disabled
		// until a class is chosen in the dialog.
		classB.setEnabled(true);
		classB.setBackgroundResource(R.drawable.orange_spinner);
		arrowSubject.setVisibility(View.INVISIBLE);

		subjectB.setEnabled(false);

		subjectB.setBackgroundResource(R.drawable.btn_gray_normal);

		getSpinnersData();
	}

	public void getSpinnersData() {
		loader.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		subjectAndClassesCon = new ApiReference(this);
		// Sent with no parameters; the reply is handled by parseSpinners.
		subjectAndClassesCon.encryptedPostConnectionWithUrl(
				"http://schoolbooks.example/api/subjectsclasses", params,
				SessionObject.user_id);
	}

	public void getSubjectAndHousesData(String classes_id, String subjects_id) {
		loader.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		// Page 1 with 10000 rows per page fetches the whole list in one reply, and the empty
		// houses_id leaves house filtering to filterBooks on the device.
		params.put("per_page", "10000");
		params.put("classes_id", classes_id);
		params.put("subjects_id", subjects_id);
		params.put("houses_id", "");
		booksAndHousesCon = new ApiReference(this);
		booksAndHousesCon.encryptedPostConnectionWithUrl(
				"http://schoolbooks.example/api/books", params,
				SessionObject.user_id);
	}

	public void showPickerDialog(View v) {
		// Compares by reference with the static buttons, so only clicks from those two views open
		// a dialog.
		if (v == classB) {
			// Names are copied in list order, so the tapped item index maps back to the same map
			// in classesArray.
			String[] stringArray = new String[classesArray.size()];
			int i = 0;
			for (Map<String, String> input : classesArray) {
				stringArray[i] = input.get("name");
				i++;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Klasa");
			builder.setItems(stringArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Map<String, String> tmpClass = classesArray.get(item);
					idClass = tmpClass.get("id");
					idClassUrl = tmpClass.get("url");
					classB.setText(tmpClass.get("name"));

					// A new class clears the subject label, unlocks the subject button and moves
					// the arrow hint onto it.
					subjectB.setText("Przedmiot");
					SessionObject.classes_id = tmpClass.get("id");
					subjectB.setBackgroundResource(R.drawable.green_spinner);
					subjectB.setEnabled(true);
					arrowClass.setVisibility(View.INVISIBLE);
					arrowSubject.setVisibility(View.VISIBLE);
					// A successful reply to this update reaches changeClass, which reloads the
					// pickers.
					sendClass(idClass);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (v == subjectB) {
			String[] stringArray = new String[subjectsArray.size()];
			int i = 0;
			for (Map<String, String> input : subjectsArray) {
				stringArray[i] = input.get("name");
				i++;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Przedmiot");
			builder.setItems(stringArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Map<String, String> tmpSubject = subjectsArray.get(item);
					idSubject = tmpSubject.get("id");
					idSubjectUrl = tmpSubject.get("url");
					subjectB.setText(tmpSubject.get("name"));

					arrowClass.setVisibility(View.GONE);
					arrowSubject.setVisibility(View.GONE);

					// Books are requested with the class id currently held in idClass.
					getSubjectAndHousesData(idClass, idSubject);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void onApiError(ApiReference ar) {
		loader.setVisibility(View.GONE);
		showOffline();
	}

	@Override
	public void onJsonError(ApiReference ar, String json, String error) {
		loader.setVisibility(View.GONE);
		showOffline();
	}

	@Override
	public void onJsonReturn(ApiReference ar, JSONArray response) {
		loader.setVisibility(View.GONE);
	}

	@Override
	public void onJsonReturn(ApiReference ar, JSONObject response) {
		super.onJsonReturn(ar, response);
		loader.setVisibility(View.GONE);
		Log.e("response", response.toString());
		try {

			// Only an "error" value of "false" triggers a parser; any other value does nothing
			// more, and a missing key throws JSONException, which shows the offline screen.
			if (response.getString("error").equals("false")) {
				if (ar == subjectAndClassesCon) {
					parseSpinners(response);
				} else if (ar == updateClassCon) {
					changeClass();
				} else if (ar == booksAndHousesCon) {
					parseBooksAndHouses(response);
				}
				return;
			}
		} catch (JSONException e1) {
			showOffline();
			e1.printStackTrace();
		}
	}

	@Override
	protected String getShareUrl() {
		String url = "";
		if (idClassUrl != null && idSubjectUrl != null) {
			url = share_url + "/" + idClassUrl + "/" + idSubjectUrl;
		} else {
			url = "http://schoolbooks.example";
		}
		return url;
	}

	@Override
	protected void onOfflineAction() {
		// With both ids set the book list is fetched again; otherwise the pickers are reloaded.
		if (idClass != null && idSubject != null) {
			getSubjectAndHousesData(idClass, idSubject);
		} else {
			getSpinnersData();
		}
	}

	@Override
	protected void onExtendAction() {
	}

	/**
	 * Runs after the server accepts a new class: it refetches the pickers and empties the book
	 * rows and house headers left over from the previous class.
	 */
	public void changeClass() {
		getSpinnersData();
		// clean books view
		books_list.removeAllViews();
		// clean houses view
		if (houses_filter.getAdapter() != null) {
			((HeaderFilterAdapter) houses_filter.getAdapter()).clear();
		}
	}

	/**
	 * An empty id keeps every book. For example, books with houses_id "3", "5", "3" and id "3"
	 * keep the first and third, in their original order. The header adapter must already be set,
	 * which parseBooksAndHouses ensures by calling generateHeaders first.
	 */
	public void filterBooks(String id) {
		selectedHouseId = id;
		((HeaderFilterAdapter) houses_filter.getAdapter())
				.setSelected(selectedHouseId);
		booksActual.clear();

		for (int i = 0; i < booksOrginal.size(); i++) {
			HashMap<String, String> tmpBook = booksOrginal.get(i);
			if (tmpBook.get("houses_id").equals(id) || id.equals("")) {
				booksActual.add(tmpBook);
			}
		}
		loadDataIntoListview();
	}

	/**
	 * The adapter is created once; later replies only swap its data through setData.
	 */
	private void generateHeaders() {
		if (houses_filter.getAdapter() == null) {
			HeaderFilterAdapter gvadapter = new HeaderFilterAdapter(
					ActivityMain.this, R.layout.books_list_header_item,
					housesOrginal);
			houses_filter.setAdapter(gvadapter);
		} else {
			((HeaderFilterAdapter) houses_filter.getAdapter())
					.setData(housesOrginal);
		}
	}

	public void parseBooksAndHouses(JSONObject response) {

		// All three lists are emptied first, so each reply replaces the previous one instead of
		// adding to it.
		booksOrginal.clear();
		booksActual.clear();
		housesOrginal.clear();

		try {
			JSONObject data = response.getJSONObject("data");

			JSONArray books = data.getJSONArray("books");
			JSONArray houses = data.getJSONArray("houses");

			// creating books list
			for (int i = 0; i < books.length(); i++) {
				JSONObject tmpBook = books.getJSONObject(i);
				HashMap<String, String> tmpBookMap = new HashMap<String, String>();
				tmpBookMap.put("authors", tmpBook.getString("books_author"));
				tmpBookMap.put("id", tmpBook.getString("books_id"));
				tmpBookMap.put("houses_id", tmpBook.getString("houses_id"));
				tmpBookMap.put("title", tmpBook.getString("books_name"));
				booksOrginal.add(tmpBookMap);
			}
			// creating houses list

			for (int i = 0; i < houses.length(); i++) {
				JSONObject tmpHouse = houses.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", tmpHouse.getString("houses_id"));
				map.put("title", tmpHouse.getString("houses_name"));
				housesOrginal.add(map);
			}

			// The "all houses" header is added only when there is more than one house to choose
			// between; its empty id matches every book in filterBooks.
			if (houses.length() > 1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", "");
				map.put("title", "Wszystkie");
				housesOrginal.add(map);
			}

			// Each new reply resets the filter, so all books are shown until a header is picked.
			selectedHouseId = "";

			generateHeaders();
			filterBooks("");

		} catch (JSONException e) {
			e.printStackTrace();
			showOffline();
		}
	}

	/**
	 * Any exception, including a missing "url" or array, shows the offline screen. Entries parsed
	 * before the failure stay in the static lists.
	 */
	public void parseSpinners(JSONObject response) {
		subjectsArray.clear();
		classesArray.clear();

		try {
			JSONObject data = response.getJSONObject("data");

			JSONArray classes = data.getJSONArray("classes");
			JSONArray subjects = data.getJSONArray("subjects");

			share_url = data.getString("url");

			for (int i = 0; i < classes.length(); i++) {
				JSONObject tmpClassObj = classes.getJSONObject(i);
				Map<String, String> tmpClass = new HashMap<String, String>();
				tmpClass.put("id", tmpClassObj.getString("id"));
				tmpClass.put("url", tmpClassObj.getString("url"));
				tmpClass.put("name", tmpClassObj.getString("name"));
				classesArray.add(tmpClass);
				// Restores the button label and idClassUrl for the class saved in the session,
				// since no dialog pick has happened yet.
				if (tmpClassObj.getString("id").equals(SessionObject.classes_id)) {
					idClassUrl = tmpClassObj.getString("url");
					classB.setText(tmpClassObj.getString("name"));
				}
			}

			for (int i = 0; i < subjects.length(); i++) {
				JSONObject tmpSubjectObj = subjects.getJSONObject(i);
				Map<String, String> tmpSubject = new HashMap<String, String>();
				tmpSubject.put("id", tmpSubjectObj.getString("id"));
				tmpSubject.put("url", tmpSubjectObj.getString("url"));
				tmpSubject.put("name", tmpSubjectObj.getString("name"));
				subjectsArray.add(tmpSubject);
			}

		} catch (Exception e) {
			e.printStackTrace();
			showOffline();
		}
	}

	/**
	 * A house header is added each time houses_id differs from the previous row. For example,
	 * houses 3, 3, 5 give header 3, book, book, header 5, book. Books from one house that are not
	 * next to each other get a repeated header.
	 */
	public void loadDataIntoListview() {
		books_list.removeAllViews();
		String previousWydId = null;
		// Show data
		for (int i = 0; i < booksActual.size(); i++) {
			String id = booksActual.get(i).get("id");
			String title = booksActual.get(i).get("title");
			String authors = booksActual.get(i).get("authors");
			String WydId = booksActual.get(i).get("houses_id");

			if (!WydId.equals(previousWydId)) {
				String hTitle = "";
				// Linear search with no break, so if ids repeat, the last match gives the title;
				// an id that is not found gives an empty header.
				for (int j = 0; j < housesOrginal.size(); j++) {
					Map<String, String> map = housesOrginal.get(j);
					if (map.get("id").equals(WydId)) {
						hTitle = map.get("title");
					}
				}

				View houseView = getLayoutInflater().inflate(
						R.layout.books_header, null);
				TextView tTitle = (TextView) houseView
						.findViewById(R.id.book_header_text);
				tTitle.setText(hTitle);
				books_list.addView(houseView);
				previousWydId = WydId;
			}

			View bookView = getLayoutInflater().inflate(R.layout.books_row,
					null);
			TextView tId = (TextView) bookView.findViewById(R.id.book_row_id);
			TextView tTitle = (TextView) bookView
					.findViewById(R.id.book_row_title);
			TextView tAuthors = (TextView) bookView
					.findViewById(R.id.book_row_authors);

			tId.setText(id);
			tTitle.setText(title);
			tAuthors.setText(authors);

			books_list.addView(bookView);
		}
	}

	/**
	 * Saves the class on the user's record by sending the column name and new value; unlike the
	 * other requests, no loader is shown.
	 */
	private void sendClass(String idClass) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", SessionObject.user_id);
		params.put("row", "classes_id");
		params.put("value", idClass);
		updateClassCon = new ApiReference(this);
		updateClassCon.encryptedPostConnectionWithUrl(
				"http://schoolbooks.example/api/update", params,
				SessionObject.user_id);
	}

	/**
	 * Reads the id, title and authors back from the row's TextViews, which loadDataIntoListview
	 * filled, so v must contain those three views.
	 */
	public void showBookTasks(View v) {

		TextView id = (TextView) v.findViewById(R.id.book_row_id);
		TextView name = (TextView) v.findViewById(R.id.book_row_title);
		TextView author = (TextView) v.findViewById(R.id.book_row_authors);

		Intent i = new Intent(this, ActivityBook.class);
		i.putExtra("id", id.getText().toString());
		i.putExtra("name", name.getText().toString());
		i.putExtra("author", author.getText().toString());
		startActivity(i);
	}

}
