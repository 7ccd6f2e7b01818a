/*
 * Clicks each start-screen button in turn and checks the class of the activity it starts; the two
 * arrays pair by index, and each getNextStartedActivity call consumes its intent, so every loop
 * pass sees only its own click.
 */
package example.adroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void eachButtonOpensItsScreen() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		int[] botones = { R.id.Crear, R.id.Ver, R.id.Eliminar, R.id.Ver_Cita, R.id.Correo };
		Class<?>[] pantallas = { AddCliente.class, VerCliente.class, EliminarCliente.class, VerCita.class, Correo.class };
		for (int i = 0; i < botones.length; i++) {
			main.findViewById(botones[i]).performClick();
			assertEquals(pantallas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
