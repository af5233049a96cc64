/*
 * Lists every disease from DiseaseDAO under letter headers and narrows the list by name prefix.
 * setAdapterToListview sorts the given list in place and rebuilds itemsSection, the single shared
 * list of headers and diseases that the adapter holds. afterTextChanged, called by the host
 * activity, refills filterArray with the matching diseases and passes it on. Tapping a disease
 * opens DetailActivity with its id in the _id extra.
 */
package com.soltador.homeremedies.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltador.homeremedies.Item;
import com.soltador.homeremedies.ItemsSections;
import com.soltador.homeremedies.R;
import com.soltador.homeremedies.actvities.DetailActivity;
import com.soltador.homeremedies.model.data.DiseaseDAO;
import com.soltador.homeremedies.model.vo.DiseaseVO;
import com.soltador.homeremedies.view.adapters.AilmentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AilmentListFragment extends Fragment {
	private ListView ailmentList;
	 DiseaseDAO dao;
	 public AilmentAdapter objAdapter=null;
	 ArrayList<Item> itemsSection=new ArrayList<Item>();
	   List<DiseaseVO> filterArray = new ArrayList<DiseaseVO>();
	List<DiseaseVO> disease;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);

		disease= new ArrayList<DiseaseVO>();
		dao = new DiseaseDAO(getActivity());	
		disease= dao.findAllDiseases();
		
		ailmentList = (ListView) rootView.findViewById(R.id.listAilment);
		
		ailmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows are ItemsSections rather than DiseaseVO, so the instanceof check
				// makes taps on them do nothing.
				Object o = parent.getAdapter().getItem(position);
				if (o instanceof DiseaseVO) {
					DiseaseVO disease = (DiseaseVO) o;
					Intent i = new Intent(getActivity(), DetailActivity.class);
					i.putExtra("_id", disease.id);
					startActivity(i);

				}

			}
		});
		setAdapterToListview(disease);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	public void afterTextChanged(String s) {
		 filterArray.clear();
		 // Both sides are lower-cased, so an item whose toString is Acne matches a or AC. Empty
		 // text restores the full list, and text with no matches leaves the list empty.
		 if (disease.size() > 0 && s.length() > 0) {
             for (DiseaseVO item : disease) {
                     if (item.toString().toLowerCase().startsWith(s.toLowerCase())) {

                             filterArray.add(item);
                     }
             }
             setAdapterToListview(filterArray);
     } else {
    	 filterArray.clear();
    	 setAdapterToListview(disease);
     }
}
	
	  public void setAdapterToListview(List<DiseaseVO> objItem) {
			itemsSection.clear();
			
			if (objItem!=null && !(objItem.size()==0)) {
			DiseaseVO diseaseObj;
			ItemsSections itemSecObj;
			// A space means no header has been added yet, so the first item always gets one. For
			// example, sorted Acne, Asthma, Burn yields header A, Acne, Asthma, header B, Burn.
			char secName=' ';
			
			char currentChar;
			Collections.sort(objItem);
			for(int i=0;i<objItem.size();i++){
				itemSecObj=new ItemsSections();
				diseaseObj=objItem.get(i);
				currentChar=diseaseObj.diseasename.charAt(0);
				// a section header precedes each new starting letter
				if(' '!=secName){
					if(secName != currentChar ){
						
						
						itemSecObj.setSectionLetter(currentChar);
						itemsSection.add(itemSecObj);
					}  
				} else{
					itemSecObj.setSectionLetter(currentChar);
					itemsSection.add(itemSecObj);
				}
				secName = currentChar;
				itemsSection.add(diseaseObj);		
			}
		}
			// The adapter is built once over itemsSection, so later calls only refill that list in
			// place and notify the adapter.
			if(objAdapter==null)
			{
				objAdapter= new AilmentAdapter(getActivity(),itemsSection);
				ailmentList.setAdapter(objAdapter);
				
			}
			else
			{
				objAdapter.notifyDataSetChanged();
			}
		}

}
