/*
 * Registers itself as click listener of every button in BOTONES, then maps the id of the clicked
 * view to the activity it starts; an id with no branch starts nothing.
 */
package example.adroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Start screen: one button for each screen of the app.
 */
public class MainActivity extends Activity implements OnClickListener {
	/**
	 * A new button needs both its id here and a branch in onClick; onCreate fails on an id missing
	 * from activity_main, as findViewById then returns null.
	 */
	private static final int[] BOTONES = { R.id.Crear, R.id.Ver, R.id.Eliminar, R.id.Ver_Cita, R.id.Correo };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		for (int boton : BOTONES)
			findViewById(boton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.Crear)
			startActivity(new Intent(this, AddCliente.class));
		else if (id == R.id.Ver)
			startActivity(new Intent(this, VerCliente.class));
		else if (id == R.id.Eliminar)
			startActivity(new Intent(this, EliminarCliente.class));
		else if (id == R.id.Ver_Cita)
			startActivity(new Intent(this, VerCita.class));
		else if (id == R.id.Correo)
			startActivity(new Intent(this, Correo.class));
	}
}
