/*
 * Adapter that shows each Cliente as one lv_layout row with name, phone, email and DNI. New rows
 * are inflated once and cache their four text views in a holder stored in the view's tag, so
 * recycled rows skip both the inflate and the lookups. The client list is a static field, so
 * building a new adapter replaces the list seen by every existing one.
 */
package example.adroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MiAdaptadorCliente extends BaseAdapter {
	private static ArrayList<Cliente> listaclientes;
	private LayoutInflater miInflater;

	public MiAdaptadorCliente(Context context,ArrayList<Cliente> results){
		listaclientes = results;
		miInflater = LayoutInflater.from(context);
	}

	public int getCount(){
		return listaclientes.size();
	}

	public Object getItem(int position){
		return listaclientes.get(position);
	}

	/**
	 * The id is the position itself; e.g. the third row has id 2.
	 */
	public long getItemId(int position){

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null) 
		{
			convertView = miInflater.inflate(R.layout.lv_layout, null);
			holder = new ViewHolder();
			holder.nombre = (TextView) convertView.findViewById(R.id.tv_name);
			holder.telefono = (TextView) convertView.findViewById(R.id.tv_telefono);
			holder.email = (TextView) convertView.findViewById(R.id.tv_email);
			holder.dni = (TextView) convertView.findViewById(R.id.tv_dni);


			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Text is set on every call, for new and recycled views alike, so a reused row never keeps
		// the previous client's values.
		holder.nombre.setText(listaclientes.get(position).getNombre());
		holder.telefono.setText(listaclientes.get(position).getTelefono());
		holder.email.setText(listaclientes.get(position).getEmail());		
		holder.dni.setText(listaclientes.get(position).getDni());

		return convertView;
	}

	static class ViewHolder 
	{
		TextView nombre;
		TextView telefono;
		TextView email;
		TextView dni;

	}
}
