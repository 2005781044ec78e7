package melviRa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TriangleTest
{
	/** Screen coordinates: y grows downward, so 90 degrees points down, as the rocker expects. */
	@Test
	public void anglesRunClockwiseOnScreenAndComeBackThroughCosSin()
	{
		assertEquals(0, Triangle.angle(10, 10, 20, 10));
		assertEquals(90, Triangle.angle(10, 10, 10, 20));
		assertEquals(180, Triangle.angle(10, 10, 0, 10));
		assertEquals(270, Triangle.angle(10, 10, 10, 0));
		assertEquals(315, Triangle.angle(0, 0, 5, -5));

		int a = Triangle.angle(0, 0, 30, 40);
		assertEquals(30, Triangle.cos(a, 50));
		assertEquals(40, Triangle.sin(a, 50));
	}
}
