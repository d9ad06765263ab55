package pager.adapter;

import static org.junit.Assert.*;

import org.junit.Test;

import tasks.DefaultTaskContext;
import tasks.TaskContext;

public class NonNullMapperTest {
	private final TaskContext keys = new TaskContext() {};
	private final NonNullMapper mapper = new NonNullMapper(() -> keys);
	private final NonNullKeyMapper keyMapper = new NonNullKeyMapper(mapper, keys);

	@Test
	public void passesValueUnchangedWithItsContext() {
		Object v = new Object();
		assertSame(v, mapper.process(v));
		assertSame(v, keyMapper.process(v));
		assertSame(DefaultTaskContext.INSTANCE, mapper.context());
		assertSame(keys, keyMapper.context());
	}

	@Test
	public void rejectsNull() {
		assertThrows(NullPointerException.class, () -> mapper.process(null));
		assertThrows(NullPointerException.class, () -> keyMapper.process(null));
	}
}
