/*
 * Walks each nested class of R by reflection and looks up every int field by name through
 * Resources.getIdentifier. Each field that resolves must carry the same id at runtime, and fields
 * that do not resolve are skipped. Requiring more than 100 checks stops an empty match from
 * passing.
 */
package com.evrirex.smartwearblebelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource that the compiled resources hold keeps the id the given R.java names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void compiledResourcesKeepTheIdsOfRJava() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // Styleable arrays are int[] and are skipped; only single ids are compared.
                if (field.getType() != int.class) {
                    continue;
                }
                int compiled = res.getIdentifier(field.getName(), type.getSimpleName(), "com.evrirex.smartwearblebelt");
                if (compiled != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), compiled);
                    checked++;
                }
            }
        }
        assertTrue("resources checked: " + checked, checked > 100);
    }
}
