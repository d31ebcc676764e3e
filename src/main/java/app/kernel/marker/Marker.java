package app.kernel.marker;

public interface Marker {
}
