package oracle.disco.model.corbaserver;

import oracle.disco.model.ModelFactory;

/**
 * Makes model factories, one for each connection an application holds at once.
 */
public class MultipleModelFactoryImpl
{
public ModelFactory createModelFactory()
{
    return new ModelFactoryImpl(this);
}
}
