/*
 * Gives model classes Parcelable support by reflection. writeToParcel walks the non-final fields
 * declared by the runtime class and writes each one with a Parcel call chosen by its type. A
 * subclass CREATOR calls buildFromParcel, which walks the declared fields of the given class and
 * reads them with the matching calls. Reading works because both sides branch on field type the
 * same way and visit the getDeclaredFields list of the same class. Only fields declared in the
 * class itself are handled, not inherited ones.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.GregorianCalendar;
import java.util.List;

public abstract class ParcelableObject  implements Parcelable {

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        buildToParcel(dest, this);
    }

    /**
     * Returns null when src is null, or when creating or filling the instance throws
     * IllegalAccessException or InstantiationException. The type needs a public no-argument
     * constructor, and its fields must be public because setAccessible is never called.
     */
    protected static <T> T buildFromParcel(Parcel src, Class<T> type) {
        T object = null;

        if (src != null) {
            try {
                // Only handed out once every field has been read
                T instance = type.newInstance();

                for (Field field : type.getDeclaredFields()) {
                    // Skipping final fields leaves out constants such as the static final CREATOR
                    // and keeps the read and write field lists identical.
                    if ((field.getModifiers() & Modifier.FINAL) == Modifier.FINAL)
                        continue;

                    Class<?> fieldType = field.getType();
                    if (fieldType.equals(String.class)) {
                        field.set(instance, src.readString());
                    } else if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
                        field.set(instance, src.readInt());
                    } else if (fieldType.equals(Float.class)) {
                        field.set(instance, src.readValue(null));
                    } else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
                        field.set(instance, src.readFloat());
                    } else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
                        field.set(instance, src.readDouble());
                    } else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class)) {
                        // Booleans are stored as one byte; see readBooleanFromParcel.
                        field.set(instance, readBooleanFromParcel(src));
                    } else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
                        field.set(instance, src.readLong());
                    } else if (Parcelable.class.isAssignableFrom(fieldType)) {
                        // Nested models such as Trap.trapstatistics are read with the class loader
                        // of the field's declared type.
                        field.set(instance, src.readParcelable(fieldType.getClassLoader()));
                    } else if (List.class.isAssignableFrom(fieldType)) {
                        // Lists come back as an ArrayList whose elements are loaded through the
                        // declaring class's loader.
                        field.set(instance, src.readArrayList(field.getDeclaringClass().getClassLoader()));
                    } else if (fieldType.equals(GregorianCalendar.class)) {
                        long timeInMillis = src.readLong();
                        // A stored -1 marks a null calendar, so the field is left null; a stored
                        // 0, by contrast, becomes the epoch.
                        if(timeInMillis > -1){
                            GregorianCalendar gregorianCalendar = new GregorianCalendar();
                            gregorianCalendar.setTimeInMillis(timeInMillis);
                            field.set(instance, gregorianCalendar);
                        }
                    } else {
                        // Other types, such as the URL, Date and enum fields in the models, fall
                        // back to Parcel.readValue with the field type's loader.
                        field.set(instance, src.readValue(fieldType.getClassLoader()));
                    }
                }

                object = instance;
            } catch (IllegalAccessException | InstantiationException ex) { }
        }

        return object;
    }

    /**
     * Mirror of buildFromParcel: each branch here must write exactly what the matching read branch
     * consumes, in the same field order.
     */
    private static void buildToParcel(Parcel dst, Object src) {
        if(src != null) {
            try {
                for (Field field : src.getClass().getDeclaredFields()) {
                    if ((field.getModifiers() & Modifier.FINAL) == Modifier.FINAL)
                        continue;

                    Class<?> fieldType = field.getType();
                    if (fieldType.equals(String.class)) {
                        dst.writeString((String) field.get(src));
                    } else if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
                        dst.writeInt(field.getInt(src));
                    } else if (fieldType.equals(Float.class)) {
                        dst.writeValue(field.get(src));
                    } else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
                        dst.writeFloat(field.getFloat(src));
                    } else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
                        dst.writeDouble(field.getDouble(src));
                    } else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class)) {
                        writeBooleanToParcel(dst, field.getBoolean(src));
                    } else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
                        dst.writeLong(field.getLong(src));
                    } else if (Parcelable.class.isAssignableFrom(fieldType)) {
                        dst.writeParcelable((Parcelable) field.get(src), 0);
                    } else if (List.class.isAssignableFrom(fieldType)) {
                        dst.writeList((List) field.get(src));
                    } else if (fieldType.equals(GregorianCalendar.class)) {
                        GregorianCalendar gregorianCalendar = (GregorianCalendar)field.get(src);
                        if(gregorianCalendar != null){
                            dst.writeLong(gregorianCalendar.getTimeInMillis());
                        } else {
                            // Writes -1 to stand for a null calendar, which the read side checks
                            // for.
                            dst.writeLong(-1);
                        }
                    } else {
                        // Generic fallback, paired with readValue on the read side.
                        dst.writeValue(field.get(src));
                    }
                }
            } catch (IllegalAccessException ex) { }
        }
    }

    private static void writeBooleanToParcel(Parcel dest, boolean val) {
        // true is written as 1 and false as 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (val ? 1 : 0));
    }

    private static boolean readBooleanFromParcel(Parcel source) {
        return source.readByte() != 0;
    }
}
