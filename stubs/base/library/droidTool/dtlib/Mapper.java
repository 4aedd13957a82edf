// Stand-in for the in-house library base.library.droidTool: copies between models, JSON rows and views
// (a public field and a view match when the view's id name is the field name).
package base.library.droidTool.dtlib;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import base.library.droidTool.DroidTool;

public class Mapper {
    private final DroidTool dt;
    private final Gson gson = new Gson();

    public Mapper(DroidTool dt) {
        this.dt = dt;
    }

    /** Builds one cls per fetched row (Gson elements or maps), matching JSON keys to field names. */
    public <M> ArrayList<M> JsonToModel(ArrayList<?> rows, Class<M> cls) {
        ArrayList<M> models = new ArrayList<>();
        if (rows == null) return models;
        for (Object row : rows) {
            JsonElement json = row instanceof JsonElement ? (JsonElement) row : gson.toJsonTree(row);
            models.add(gson.fromJson(json, cls));
        }
        return models;
    }

    /** Shows each public field of model in the view of the same id name. */
    public void UIFromModel(Object model) {
        for (Field field : model.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            View v = dt.ui.findByName(field.getName());
            if (v == null) continue;
            try {
                Object value = field.get(model);
                String text = value == null ? "" : String.valueOf(value);
                if (v instanceof Spinner) dt.ui.spinner.set(v.getId(), text);
                else if (v instanceof TextView) ((TextView) v).setText(text);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /** Fills each public field of model (inherited ones too) from the view of the same id name; returns model. */
    public Object ModelFromUI(Object model) {
        for (Field field : model.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
            View v = dt.ui.findByName(field.getName());
            String text;
            if (v instanceof Spinner) text = dt.ui.spinner.getValue(v.getId());
            else if (v instanceof TextView) text = ((TextView) v).getText().toString().trim();
            else continue;
            try {
                Class<?> t = field.getType();
                if (t == String.class) field.set(model, text);
                else if (t == int.class || t == Integer.class) field.set(model, Integer.parseInt(text));
                else if (t == long.class || t == Long.class) field.set(model, Long.parseLong(text));
                else if (t == double.class || t == Double.class) field.set(model, Double.parseDouble(text));
                else if (t == float.class || t == Float.class) field.set(model, Float.parseFloat(text));
                else if (t == boolean.class || t == Boolean.class) field.set(model, Boolean.parseBoolean(text) || text.equals("1"));
            } catch (NumberFormatException | IllegalAccessException ignored) {
                // text that is not a number leaves the field as it is
            }
        }
        return model;
    }
}
