// Stands in for the host editor's settings base class: values declared with `value(default)` are
// kept by property name, written to and restored from a parcel, and copied by clone().
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ImglySettings(parcel: Parcel?) : Parcelable, Cloneable {
    private var values = HashMap<String, Any?>()

    init {
        parcel?.readMap(values, javaClass.classLoader)
    }

    /** The default applies unless the parcel held a value for the property. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> value(default: T) = PropertyDelegateProvider<ImglySettings, ReadWriteProperty<ImglySettings, T>> { _, property ->
        if (property.name !in values) values[property.name] = default
        object : ReadWriteProperty<ImglySettings, T> {
            override fun getValue(thisRef: ImglySettings, property: KProperty<*>) = thisRef.values[property.name] as T

            override fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T) {
                thisRef.values[property.name] = value
            }
        }
    }

    public override fun clone(): Any = (super.clone() as ImglySettings).also { it.values = HashMap(values) }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeMap(values)
}
